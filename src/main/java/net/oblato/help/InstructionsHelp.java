/*
 * Supplies one lazily created help window titled "Software Help" whose HTML body, built by
 * overriding HtmlWindow's buildContent hook, is a centred manual heading followed by a placeholder
 * line.
 */
package net.oblato.help;

public final class InstructionsHelp
        extends HtmlWindow {

    private static InstructionsHelp instance = null;

    private InstructionsHelp() {
        super("Software Help");
    }

    public static InstructionsHelp getInstance() {
        if (instance == null) {
            instance = new InstructionsHelp();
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
