/*
 * Gives the chosen province, city and area, and hides the area choice.
 */
package frame.wheelpicker.widgets;

public interface IWheelAreaPicker {
	public String getProvince();
	public String getCity();
	public String getArea();
	public void hideArea();
}
