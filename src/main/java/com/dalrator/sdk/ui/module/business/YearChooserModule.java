/*
 * Builds a picker of two lists: one shows the rows under the current entry (topItems), and a
 * right-aligned one slides in with the rows under the one chosen (childItems). bindEntry loads the
 * animations and views and must come before onDataReady, which fills both lists through the
 * adapters set up there. DisplacementClickListener switches selectedIndex and reloads the
 * children, YearItemClickListener saves the chosen pair into the stored car, and
 * YearToggleClickListener closes the panel; all of them work on this module's package-private
 * fields. One inner adapter class serves both lists.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class YearChooserModule extends SpotliveModule
{
  RelativeLayout container;
  ListView displacementList;
  ListView yearList;
  List topItems;
  List childItems;
  YearChooserModule.ItemAdapter displacementAdapter;
  YearChooserModule.ItemAdapter yearAdapter;
  Animation slideInAnimation;
  Animation slideOutAnimation;
  RelativeLayout.LayoutParams itemParams;
  int firstIndex = 0;
  int secondIndex = 0;
  /**
   * Position in topItems whose children are shown; it starts at 0 so onDataReady loads the first
   * row's children.
   */
  int selectedIndex = 0;

  public YearChooserModule(Context context)
  {
    super(context);
  }

  @Override
  public void bindEntry(EngineEvent entry)
  {
    super.bindEntry(entry);
    initAnimations();
    initViews();
  }

  @Override
  public void onDataReady()
  {
    super.onDataReady();
    // Top items must be loaded first, because loadChildItems reads topItems.get(selectedIndex).
    refreshTopItems();
    loadChildItems(this.selectedIndex);
  }

  private void initViews()
  {
    this.container = ((RelativeLayout)View.inflate(this.context, ResourceIndex.lookupId("R.layout.choose_car_product_year"), null));
    this.listContainer.addView(this.container, this.fullParams);
    this.displacementList = ((ListView)findChildView(this.container, ResourceIndex.lookupId("R.id.choose_car_product_pailiang")));
    this.yearList = ((ListView)findChildView(this.container, ResourceIndex.lookupId("R.id.choose_car_product_year")));
    // The year list is three quarters of the screen wide, e.g. 810 of 1080 pixels, full height
    // (-1, MATCH_PARENT), and pinned right by rule 11 (ALIGN_PARENT_RIGHT).
    int i = SpotliveTabBarRootActivity.getScreenWidth() * 3 / 4;
    this.itemParams = new RelativeLayout.LayoutParams(i, -1);
    this.itemParams.addRule(11);
    this.yearList.setLayoutParams(this.itemParams);
    this.displacementAdapter = new YearChooserModule.ItemAdapter();
    this.yearAdapter = new YearChooserModule.ItemAdapter();
    this.displacementList.setAdapter(this.displacementAdapter);
    this.yearList.setAdapter(this.yearAdapter);
    this.displacementList.setOnItemClickListener(new DisplacementClickListener(this));
    this.yearList.setOnItemClickListener(new YearItemClickListener(this));
    getShareButton().setOnClickListener(new YearToggleClickListener(this));
  }

  private void initAnimations()
  {
    this.slideInAnimation = AnimationUtils.loadAnimation(this.context, ResourceIndex.lookupId("R.anim.in_from_right"));
    this.slideOutAnimation = AnimationUtils.loadAnimation(this.context, ResourceIndex.lookupId("R.anim.out_from_right"));
    this.slideOutAnimation.setAnimationListener(new YearPanelAnimationListener(this));
  }

  final void hidePanel()
  {
    // 0 is View.VISIBLE, so the slide-out starts only while the panel shows; this method sets no
    // visibility, and any change afterwards depends on YearPanelAnimationListener.
    if (this.yearList.getVisibility() == 0)
      this.yearList.startAnimation(this.slideOutAnimation);
  }

  final void showPanel()
  {
    // 8 is View.GONE, so the slide-in plays only when the panel is hidden that way.
    if (this.yearList.getVisibility() == 8)
    {
      this.yearList.setVisibility(View.VISIBLE);
      this.yearList.startAnimation(this.slideInAnimation);
    }
  }

  private void refreshTopItems()
  {
    // Queried only once; later calls pass the same list, which setItems then keeps without
    // clearing.
    if (this.topItems == null)
      this.topItems = AppUtils.queryItemsSorted(this.currentEntry.getItemId().longValue(), 0, 1);
    this.displacementAdapter.setItems(this.topItems);
    this.displacementAdapter.notifyDataSetChanged();
  }

  /**
   * index must be a valid position in topItems whenever it has rows; with no rows the year list is
   * shown empty.
   */
  void loadChildItems(int index)
  {
    // Clearing the old list also empties what the year adapter holds, since the two share it; the
    // query below then puts a new list in its place.
    if (this.childItems == null)
      this.childItems = new ArrayList();
    else
      this.childItems.clear();
    if (this.topItems.size() > 0)
    {
      Item item = (Item)this.topItems.get(index);
      setTitle3(item.getTitle());
      this.childItems = AppUtils.queryItemsSorted(item.getItemId().longValue(), 0, 1);
    }
    this.yearAdapter.setItems(this.childItems);
    this.yearAdapter.notifyDataSetChanged();
  }

  class ItemAdapter extends BaseAdapter
  {
    RelativeLayout.LayoutParams itemParams;
    List items = new ArrayList();
    /**
     * Text size is two less than AppSettings.listPageSize.
     */
    int textSize = AppSettings.listPageSize - 2;

    public ItemAdapter()
    {
      // The arrow is a square a 21st of the screen width, e.g. 1080 / 21 = 51 pixels after integer
      // division; rules 15 and 11 centre it vertically and pin it right.
      int size = SpotliveTabBarRootActivity.getScreenWidth() / 21;
      this.itemParams = new RelativeLayout.LayoutParams(size, size);
      this.itemParams.addRule(15, -1);
      this.itemParams.addRule(11, -1);
    }

    /**
     * This clears the list held before, unless the caller passes that same list, and then keeps the
     * caller's list itself, so the adapter and the caller share one list.
     */
    public void setItems(List list)
    {
      if (this.items != list)
        this.items.clear();
      this.items = list;
    }

    @Override
    public int getCount()
    {
      return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
      return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      // Returns the position as the id, so an id names a place in the current list, not an Item.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      YearChooserModule.ViewHolder holder;
      // Rows are inflated once and then reused: the holder in the tag keeps the looked-up views,
      // and size, colour and arrow layout are set only on inflation, so only the title is set for
      // each position.
      if (convertView == null)
      {
        holder = new YearChooserModule.ViewHolder();
        convertView = View.inflate(YearChooserModule.this.context, ResourceIndex.lookupId("R.layout.choose_car_product_year_item"), null);
        holder.titleView = ((TextView)convertView.findViewById(ResourceIndex.lookupId("R.id.choose_car_product_year_name")));
        holder.titleView.setTextSize(this.textSize);
        holder.titleView.setTextColor(ThemeColors.colorSlate);
        holder.arrowView = ((ImageView)convertView.findViewById(ResourceIndex.lookupId("R.id.choose_car_product_year_right")));
        holder.arrowView.setLayoutParams(this.itemParams);
        convertView.setTag(holder);
      }
      else
      {
        holder = (YearChooserModule.ViewHolder)convertView.getTag();
      }
      holder.titleView.setText(((Item)this.items.get(position)).getTitle());
      return convertView;
    }
  }

  /**
   * Holds a row's title and arrow views so getView skips findViewById on reused rows.
   */
  class ViewHolder
  {
    TextView titleView;
    ImageView arrowView;
  }
}
