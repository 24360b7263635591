/*
 * Binds a list of FavoriteModel entries to a RecyclerView. Each cell is inflated from
 * recyle_fav_item, and Glide loads the entry's imageurl into its image view.
 */
package tallenor.com.samsumgs8.Adopter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tallenor.com.samsumgs8.Model.FavoriteModel;
import tallenor.com.samsumgs8.R;

/**
 * One image cell per favourite, loaded from its imageurl with the loading drawable meanwhile.
 */
public class RecyleAdopterFavActivity extends RecyclerView.Adapter<RecyleAdopterFavActivity.ViewHolder> {

    Context context;
    ArrayList<FavoriteModel> datafav;

    /**
     * The list is kept by reference, so the cell count follows whatever list the caller passes in.
     */
    public RecyleAdopterFavActivity(Context context, ArrayList<FavoriteModel> datafav) {
        this.context = context;
        this.datafav = datafav;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recyle_fav_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A recycled holder gets a new Glide request into the same view, so the cell shows this
        // entry's image, or the placeholder until it arrives.
        Glide.with(context)
                .load(datafav.get(position).imageurl)
                .placeholder(R.drawable.loading)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return datafav.size();
    }

    /**
     * The image view is looked up once per holder, not on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
