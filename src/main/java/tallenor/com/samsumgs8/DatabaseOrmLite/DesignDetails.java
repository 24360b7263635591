/*
 * ORMLite row for a design image: its URL, a favourite flag and an online value, stored under the
 * annotated column names.
 */
package tallenor.com.samsumgs8.DatabaseOrmLite;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DesignDetails implements Serializable {

    private static final long serialVersionUID = -222864131214757024L;
    @DatabaseField(columnName = "online")
    public Integer online;

    @DatabaseField(columnName = "image url")
    public String imageurl;

    @DatabaseField(columnName = "fav")
    public Boolean fav;

    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows.
     */
    public DesignDetails() {
    }

    public DesignDetails(String imageurl ,Boolean fav,Integer online) {
        super();

        this.imageurl =imageurl;
        this.fav=fav;
        this.online=online;
    }
}
