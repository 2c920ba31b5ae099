/*
 * StyleView calls exactly one of these on each single tap, according to the touched region.
 */
package korean.food.KoreanRestaurantGuide.view;

public interface OnStyleBtnClickedListener {
	public void onLeftBtnClicked();
	public void onRightBtnClicked();
	public void onBottomBtnClicked();
}
