/*
 * Builds a paged emoji picker inside a given root view. It collects every face whose drawable
 * resolves, splits the faces into fixed-size grid pages, and shows those pages in a ViewPager
 * framed by two blank spacer pages, with a row of dot indicators. The constructor must run
 * loadFaces before init, because page building reads pages. currentPage is shared with
 * FacePageChangeListener, which updates it on swipes, and onItemClick reads it to find the tapped
 * grid's adapter before notifying the registered OnFaceClickListener.
 */
package com.dalrator.sdk.ui.view.face;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FacePanel implements AdapterView.OnItemClickListener{
	private static final String TAG = FacePanel.class.getSimpleName();
	/**
	 * This is the number of faces per page; buildPage appends the delete key after them, so each
	 * grid holds 24 cells.
	 */
	private int pageSize = 5 * 4 + 3;

	private Context context;

	private LayoutInflater inflater;
	private View rootView;

	ViewPager viewPager;
	private List allFaces = new ArrayList();
	public List pages = new ArrayList();

	private ArrayList pageViews;

    private List gridAdapters;

    private OnFaceClickListener listener;

	ArrayList indicators;
	 /**
	  * Index into pages and gridAdapters of the visible grid, equal to the pager position minus
	  * one because of the leading spacer.
	  */
	 int currentPage = 0;

	private LinearLayout indexLayout;

	public  FacePanel(Context context, View rootView) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.rootView = rootView;

		this.viewPager = (ViewPager) this.rootView
				.findViewById(ResourceIndex.lookupId("R.id.face_viewpager"));
        this.indexLayout = (LinearLayout) this.rootView
                .findViewById(ResourceIndex.lookupId("R.id.msg_face_index_view"));

		loadFaces();
		init();
	}

	private void init()
	{
		// The order matters: indicators are counted from pageViews, and the pager is bound only
		// after both lists exist.
		buildPages();
		buildIndicators();
		bindPager();
	}

	private void buildPages()
	{
		// pageViews ends up as a spacer, one GridView per page, then a spacer, so two pages give a
		// size of 4.
		this.pageViews = new ArrayList();

		View emptyView = new View(context);
		emptyView.setBackgroundColor(Color.TRANSPARENT);
		this.pageViews.add(emptyView);

        gridAdapters = new ArrayList();

		for (int i = 0; i < pages.size(); i++) {
			GridView appPage = (GridView) this.inflater.inflate(ResourceIndex
					.lookupId("R.layout.msg_face_gridview"), null);

            FaceGridAdapter gridAdapter = new FaceGridAdapter(context,
                    (List) this.pages.get(i));
            appPage.setAdapter(gridAdapter);
            gridAdapters.add(gridAdapter);
            // Every grid shares this panel as its click listener, so onItemClick relies on
            // currentPage rather than the parent to find the adapter.
            appPage.setOnItemClickListener(this);
			pageViews.add(appPage);
		}


		emptyView = new View(context);
		emptyView.setBackgroundColor(Color.TRANSPARENT);
		this.pageViews.add(emptyView);
	}

	private void buildIndicators()
	{
		indicators = new ArrayList();
		for (int i = 0; i < this.pageViews.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(ResourceIndex
					.lookupId("R.drawable.icon_jw_face_index_nor"));

			// The margins and the 8 by 8 size are raw pixels and replace the wrap-content values
			// the params start with.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			lp.width = 8;
			lp.height = 8;

			indexLayout.addView(imageView, lp);

			// Spacer dots are hidden but kept in the list, so indicator indices match pager
			// positions.
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.icon_jw_face_index_prs"));
			}

			indicators.add(imageView);
		}
	}

	private void bindPager()
	{
		FacePagerAdapter pagerAdapter = new FacePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);

		currentPage = 0;
        // The listener is attached after moving to item 1, so that first selection is not reported
        // to it, and currentPage is set directly above.
        viewPager.addOnPageChangeListener(new FacePageChangeListener(this));
	}

	public void updateIndicators(int currentItem) {
		// Starts at 1 because dot 0 belongs to the hidden leading spacer.
		for (int i = 1; i < indicators.size(); i++) {
			if (currentItem == i) {
				((ImageView) indicators.get(i))
						.setBackgroundResource(ResourceIndex
								.lookupId("R.drawable.icon_jw_face_index_prs"));
			} else {
				((ImageView) indicators.get(i))
						.setBackgroundResource(ResourceIndex
								.lookupId("R.drawable.icon_jw_face_index_nor"));
			}
		}
	}

	private void loadFaces() {
		// Any exception, for example a name shorter than two characters, stops loading; faces
		// added so far remain, but pages may stay empty, which leaves only the two spacers.
		try {
			int size = FaceNames.NAMES.length;

			for (int i = 0; i < size; i++) {
				String faceImgName = FaceNames.NAMES[i];
				DebugLog.log(TAG, "faceImgName 1 => " + faceImgName);
				// Drops the first and last character to form the drawable suffix, while the item
				// keeps the full name.
				faceImgName = faceImgName.substring(1, faceImgName.length()-1);
				DebugLog.log(TAG, "faceImgName 2 => " + faceImgName);
				int id = ResourceIndex.lookupId("R.drawable." + "emoji_"
						+ faceImgName);
				// Names with no matching emoji_ drawable are skipped.
				if (id != 0) {
					FaceItem item = new FaceItem();
					item.setResId(id);
					item.setName(FaceNames.NAMES[i]);

					this.allFaces.add(item);
				}
			}

			// Rounds up to whole pages, at least one: 30 faces give 2 pages, 46 give 2, none give 1.
			int pageCount = Math.max(1, (this.allFaces.size() + pageSize - 1) / pageSize);

			for (int i = 0; i < pageCount; i++) {
				this.pages.add(buildPage(i));
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
	}

	private List buildPage(int page) {
		// For example, 30 faces on page 1 give indices 23 to 46, clamped to 30: that is 7 faces,
		// and 16 blank FaceItems pad the page to 23.
		int startIndex = page * pageSize;
		int endIndex = startIndex + pageSize;

		if (endIndex > this.allFaces.size()) {
			endIndex = this.allFaces.size();
		}
		List list = new ArrayList();
		list.addAll(this.allFaces.subList(startIndex, endIndex));
		if (list.size() < pageSize) {
			for (int i = list.size(); i < pageSize; i++) {
				list.add(new FaceItem());
			}
		}
		// After padding the size always equals pageSize, so this branch runs for every page.
		if (list.size() == pageSize) {
			// 最后一格为删除键
			FaceItem item = new FaceItem();
			item.setResId(ResourceIndex
					.lookupId("R.drawable.face_delete_select"));
			list.add(item);
		}

		return list;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the grid's list, which includes blanks and the delete key.
        FaceItem item = (FaceItem) ((FaceGridAdapter)gridAdapters.get(currentPage)).getItem(position);

        // The delete key has no name, so it fires only onDelete; blank cells also have a null name
        // and send no span.
        if (item.getResId() == ResourceIndex
                .lookupId("R.drawable.face_delete_select"))
        {
            if(listener != null){
                listener.onDelete();
            }
        }
        if (item.getName() != null) {
            // The stored name is resolved through FaceSpanFactory and paired with the drawable id
            // to build the span given to the listener.
            String resolveName = FaceSpanFactory.getInstance(context).resolveName(item.getName());
            SpannableString span = FaceSpanFactory.getInstance(context).createSpan(
                    context, item.getResId(), resolveName);
            Log.d(TAG, span.toString());
            if(listener != null){
                listener.onFaceSelected(span);
            }
        }
    }

    /**
     * With no listener set, taps are still handled but nothing is notified.
     */
    public void setListener(OnFaceClickListener listener){
        this.listener = listener;
    }

    public interface OnFaceClickListener{
        void onFaceSelected(SpannableString span);

        void onDelete();
    }
}
