/*
 * ORMLite row looked up by its url column; the notification code stores a package name in url and
 * "0" or "1" in type.
 */
package tallenor.com.samsumgs8.DatabaseOrmLite;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class UrlDetails implements Serializable {

    private static final long serialVersionUID = -222864131214757024L;

    @DatabaseField(columnName = "url")
    public String url;
    @DatabaseField(columnName = "Image_url")
    public String imageurl;
    @DatabaseField(columnName = "type")
    public String type;

    public UrlDetails() {
    }

    /**
     * The arguments come in url, type, imageurl order, which differs from the field order.
     */
    public UrlDetails(String url,String type,String imageurl ) {
        super();

        this.imageurl =imageurl;
        this.type=type;
        this.url=url;
    }
}
