package net.oblato.help;

/**
 * Shared help window titled "Software Help"; getInstance creates it on the first call and reuses
 * it afterwards.
 */
public final class ChatService
        extends HtmlWindow {

    private static ChatService instance = null;

    private ChatService() {
        super("Software Help");
    }

    public static ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    @Override
    protected final String buildContent() {
        String content = "";
        content += "<center><h2>Instruction Manual</h2></center>";
        content += "<br><br>";
        content += "Under Construction ...";
        return content;
    }
}
