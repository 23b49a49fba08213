package atlas.moses.view;

/**
 * Sizes of the feed layout, filled when a flow is bound and shared by its views.
 */
public final class AtlasLayoutArgs {
    public int navigationBarHeight;
    public int bottomInset;
    public int appBarHeight;
    public int statusBarHeight;
    public int screenHeight;
    public int screenLongSide;
    public int handleHeight;
    public int cornerRadius;
    public int screenWidth;
    public int padding;
    public int coverHeight;
    public int marginStart;
    public int marginTop;
    public int cardSpacing;
    public int anchorIndex;
    public int cardMarginBottom;
    public int drawerHeight;
    public int headlineHeight;
    public int navigationBottom;
    public int width;
    public int maxOffset;
    public int minOffset;
    public boolean isTablet;
}
