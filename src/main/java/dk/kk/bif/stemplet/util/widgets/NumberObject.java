/*
 * Pairs a digit value with the drawable resource ids for its top and bottom halves, as created by
 * the counter view's constructor.
 */
package dk.kk.bif.stemplet.util.widgets;

class NumberObject {

	private int number;
	private int topImgRes;
	private int bottomImgRes;
	
	public NumberObject(int number, int topImgRes, int bottomImgRes) {
		this.number = number;
		this.topImgRes = topImgRes;
		this.bottomImgRes = bottomImgRes;
	}
	
	public int getNumber() {
		return number;
	}
	
	public int getTopImgRes() {
		return topImgRes;
	}
	
	public int getBottomImgRes() {
		return bottomImgRes;
	}
}
