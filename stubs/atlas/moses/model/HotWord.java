// Stand-in for the feed SDK's hot word model: one trending search word and the page it opens.
package atlas.moses.model;

public class HotWord {
    public String text;
    public String url;
}
