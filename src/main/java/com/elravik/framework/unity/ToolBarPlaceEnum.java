/*
 * Lists toolbar placements, each carrying an int place code that from() maps back to a constant.
 */
package com.elravik.framework.unity;

public enum ToolBarPlaceEnum {
	kToolBarTopLeft(1),
	kToolBarTopRight(2),
	kToolBarTopLeftMid(3),
	kToolBarTopRightMid(4),
	kToolBarTopBottomLeft(5),
	kToolBarTopBottomRight(6),
	kUnkown(-1);
	
	private int place;
	ToolBarPlaceEnum(int _place) {
		place = _place;
	}
	
	public int getPlace(){
		return place;
	}
	
	/**
	 * For example, from(4) returns kToolBarTopRightMid, while 0, 7 and -1 all return kUnkown.
	 */
	public static ToolBarPlaceEnum from(int _place) {
		
		switch(_place) {
		case 1:
			return kToolBarTopLeft;
		case 2:
			return kToolBarTopRight;
		case 3:
			return kToolBarTopLeftMid;
		case 4:
			return kToolBarTopRightMid;
		case 5:
			return kToolBarTopBottomLeft;
		case 6:
			return kToolBarTopBottomRight;
		default:
			return kUnkown;
		}
	}
}
