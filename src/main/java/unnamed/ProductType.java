/*
 * Two product kinds, each carrying its lowercase string value.
 */
package unnamed;

public enum ProductType {
    INAPP("inapp"),
    SUBS("subs");
    
    public final String value;
    
    private ProductType(String str) {
        this.value = str;
    }
}
