/*
 * Lets an implementer switch debug behaviour on or off.
 */
package frame.wheelpicker;

public interface IDebug {
	public void setDebug(boolean debug);
}
