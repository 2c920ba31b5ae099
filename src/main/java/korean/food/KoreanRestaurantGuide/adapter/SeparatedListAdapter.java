package korean.food.KoreanRestaurantGuide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import bt.food.KoreanRestaurantGuide.R;

import java.util.ArrayList;

/**
 * A list of sections: each one is a header row (list_header) followed by the rows of its own
 * adapter. Headers can't be clicked.
 */
public class SeparatedListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;

	private ArrayAdapter<String> headers;
	private ArrayList<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.list_header);
	}

	public void addSection(String header, Adapter adapter) {
		headers.add(header);
		sections.add(adapter);
	}

	/**
	 * The section index of the row at position, and its position inside that section (-1 for
	 * the header), or null past the end.
	 */
	private int[] locate(int position) {
		for (int i = 0; i < sections.size(); i++) {
			// One extra row for the section's header. With sections of 2 and 1 rows, positions 0
			// and 3 are headers, 1–2 and 4 are rows.
			int size = sections.get(i).getCount() + 1;
			if (position < size) {
				return new int[] { i, position - 1 };
			}
			position -= size;
		}
		return null;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : sections) {
			count += adapter.getCount() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// position must be below getCount; past the end locate returns null and this throws.
		int[] at = locate(position);
		if (at[1] < 0) {
			return headers.getItem(at[0]);
		}
		return sections.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One type for all headers, plus every type of every section.
		int count = 1;
		for (Adapter adapter : sections) {
			count += adapter.getViewTypeCount();
		}
		return count;
	}

	/**
	 * Headers are type 0; each section's own types follow those of the sections before it.
	 */
	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return TYPE_HEADER;
		}
		// Example: a row of type 0 in the second section, after a section with one type, gets 1 +
		// 1 + 0 = 2.
		int type = 1;
		for (int i = 0; i < at[0]; i++) {
			type += sections.get(i).getViewTypeCount();
		}
		return type + sections.get(at[0]).getItemViewType(at[1]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only headers are disabled, which is why areAllItemsEnabled is false.
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return headers.getView(at[0], convertView, parent);
		}
		return sections.get(at[0]).getView(at[1], convertView, parent);
	}
}
