/*
 * Binds a list of KoreanFoodList entries to item_dictionary rows: an optional header, a thumbnail
 * loaded from the food_images assets folder, the English title and the Korean subtitle. Rows are
 * recycled through a ViewHolder stored as the view tag. Decoded thumbnails are cached in bmpMap by
 * list position, so each asset is opened once per position.
 */
package korean.food.KoreanRestaurantGuide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DictionaryAdapter extends BaseAdapter {
    private Context context;    
    private LayoutInflater Inflater;
    private ArrayList<KoreanFoodList> arSrc;
    
    /**
     * Keyed by position and never cleared, so cached thumbnails stay tied to positions for the
     * adapter's lifetime, also after setArSrc.
     */
    private HashMap<Integer, Drawable> bmpMap;

    public DictionaryAdapter(Context con, ArrayList<KoreanFoodList> aarSrc){       
        context=con;
        Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);                       
        arSrc=aarSrc;
        
        bmpMap = new HashMap<Integer, Drawable>();
    }

    //You can use a cache like this. Which gives you more performance.
    static class ViewHolder {
        int position    = -1;
        TextView subtitle = null;
        TextView title = null;
        TextView header = null;
        ImageView image = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ViewHolder holder;
        // A new row is inflated without attaching it; a recycled row brings back its holder from
        // the tag set at the end of this method.
        if (v == null) {
            holder = new ViewHolder();
            v = Inflater.inflate(R.layout.item_dictionary, parent, false);
            
            holder.header = (TextView) v.findViewById(R.id.list_header_title);
            holder.title = (TextView) v.findViewById(R.id.list_complex_title);
            holder.subtitle = (TextView) v.findViewById(R.id.list_complex_caption);
            holder.image = (ImageView) v.findViewById(R.id.list_image);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.position = position;
        
        
        
        // Both branches set visibility because a recycled row keeps whatever state its last item
        // left; a null or empty header hides the view.
        if (!TextUtils.isEmpty(arSrc.get(position).getHeader())) {
        	holder.header.setVisibility(View.VISIBLE);
        	holder.header.setText(arSrc.get(position).getHeader());
        } else holder.header.setVisibility(View.GONE);
        
        
        
        try {
        	// If open throws, nothing is stored, so the same position is tried again on its next
        	// bind.
        	if(!bmpMap.containsKey(position)){

			    InputStream is = context.getAssets().open("food_images/" +arSrc.get(position).getFoodImageThumbnailPath());
			    bmpMap.put(position, Drawable.createFromStream(is, null));
			    is.close();
        	}
        	holder.image.setImageDrawable(bmpMap.get(position));
        } catch (Exception e) {
            // After a failure the row keeps the drawable its recycled view last showed.
            e.printStackTrace();
        }
        
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        holder.title.setText(arSrc.get(position).getEngTitle());
		holder.subtitle.setText(arSrc.get(position).getKorTitle());

        
        // Set on every bind; for a new row this is what later lets the else branch read the
        // holder.
        v.setTag(holder);
        
        return v;
    }

    @Override
    public int getCount() {
        return arSrc.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the English title string rather than the KoreanFoodList entry.
        return arSrc.get(position).getEngTitle();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getInflater() {
		return Inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		Inflater = inflater;
	}

	public ArrayList<KoreanFoodList> getArSrc() {
		return arSrc;
	}

	/**
	 * Swaps the source list without notifying the list view, and leaves bmpMap as it is.
	 */
	public void setArSrc(ArrayList<KoreanFoodList> arSrc) {
		this.arSrc = arSrc;
	}
   
}
