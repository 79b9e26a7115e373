/*
 * Pretty-printing builder that tracks a nesting level and writes a newline followed by one copy of
 * the style's indent text per level. indent raises the level and marks the next item as first, so
 * newlineIfNotFirst skips the line break for that item. unindent lowers the level, and calls must
 * stay balanced to keep the level from going negative.
 */
package unnamed;

public final class IndentingWriter extends OutputBuilder {
    public int level;
    public final PrettyFormat style;

    public IndentingWriter(TextWriter output, PrettyFormat style) {
        super(output, (byte) 1);
        this.style = style;
    }

    @Override
    public final void appendSpace() {
        print(' ');
    }

    @Override
    public final void indent() {
        firstItem = true;
        level++;
    }

    @Override
    public final void newlineWithIndent() {
        firstItem = false;
        TextWriter output = (TextWriter) this.writer;
        output.write("\n");
        int currentIndent = this.level;
        // Example: at level 2 with a two-space indent text, the output is a newline followed by
        // four spaces.
        for (int it = 0; it < currentIndent; it++) {
            output.write(style.settings.indentText);
        }
    }

    @Override
    public final void newlineIfNotFirst() {
        if (firstItem) {
            firstItem = false;
            return;
        }
        newlineWithIndent();
    }

    @Override
    public final void unindent() {
        level--;
    }
}
