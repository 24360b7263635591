package tallenor.com.samsumgs8.Model;

/**
 * One cell of the favourites grid, made from a DesignDetails row.
 */
public class FavoriteModel {

    public String imageurl;
    public Integer online;

    public FavoriteModel(String imageurl, Integer online) {
        this.imageurl = imageurl;
        this.online = online;
    }
}
