// Stand-in for the update SDK's queued-file record: first line the file name, the rest its new content.
package update.file;

public final class UpdateFileInfo {

    public final String name;
    public final String content;

    private UpdateFileInfo(String name, String content) {
        this.name = name;
        this.content = content;
    }

    /** null when text has no name line. */
    public static UpdateFileInfo parse(String text) {
        if (text == null) {
            return null;
        }
        int nl = text.indexOf('\n');
        String name = (nl < 0 ? text : text.substring(0, nl)).trim();
        if (name.length() == 0 || name.contains("/")) {
            return null;
        }
        return new UpdateFileInfo(name, nl < 0 ? "" : text.substring(nl + 1));
    }
}
