/*
 * ValueListener whose two callbacks do nothing, for wherever a listener is required.
 */
package atlas.moses.listener;

public final class NoOpListener implements ValueListener {

    @Override
    public final void onRangeChanged(int lowerBound, int upperBound) {
    }

    @Override
    public final void onValueChanged(int value) {
    }
}
