/*
 * Describes one FAQ entry; toString gives its list label, so a complete HTML entry reads "* [HTML]
 * " followed by the name.
 */
package com.cylavio.world.Import.GameFaqs.Objects;

public class GFGameInfo {
    public String url;
    public String faq_name;
    public String title;

    public boolean is_html;
    public boolean is_complete;

    @Override
    public String toString() {
     String name = (is_complete) ? "* " : "";
        name += (is_html) ? "[HTML] " : "";
        name += faq_name;
        return name;
    }
}
