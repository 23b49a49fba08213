/*
 * Callback for a changed value and for a changed lower-upper range.
 */
package atlas.moses.listener;

public interface ValueListener {

    void onRangeChanged(int lowerBound, int upperBound);

    void onValueChanged(int value);
}
