/*
 * Builds a bottom tab bar of five fixed cells from an inflated layout, each with a label that
 * carries a top icon and a count badge. Chainable setters only store each slot's normal and
 * selected icon, background and text colour, and selectedItem(0..4) later reads those fields to
 * restyle all five cells at once. Clicks on a cell pass its 0-based index to one replaceable
 * listener. refreshCount counts slots from 1 and shows or hides the number badges. Styling setters
 * must run before selectedItem, because the fields start at 0 and the icon lookup fails for id 0.
 */
package com.belreza.app.daoaifamily.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belreza.app.daoaifamily.R;

public class TabMenu extends LinearLayout{

    /**
     * Unselected background resource ids for slots 1 to 5. Nothing reads them until selectedItem,
     * which passes them to setBackgroundResource, where 0 clears the background.
     */
    public int itemBackground1 = 0;
    public int itemBackground2 = 0;
    public int itemBackground3 = 0;
    public int itemBackground4 = 0;
    public int itemBackground5 = 0;
    /**
     * Selected background resource ids for slots 1 to 5. Only the slot chosen by selectedItem uses
     * its value; the other four keep their itemBackground value.
     */
    public int itemSelectedBackground1 = 0;
    public int itemSelectedBackground2 = 0;
    public int itemSelectedBackground3 = 0;
    public int itemSelectedBackground4 = 0;
    public int itemSelectedBackground5 = 0;
    /**
     * Colour ints, not resource ids. selectedItem gives itemSelectedTextColor to the chosen slot
     * and itemTextColor to the other four.
     */
    public int itemTextColor;
    public int itemSelectedTextColor;
    /**
     * Unselected drawable ids for the top icons. They must name real drawables before selectedItem
     * runs, because setItemIcons resolves all five on every call.
     */
    public int icon1 = 0;
    public int icon2 = 0;
    public int icon3 = 0;
    public int icon4 = 0;
    public int icon5 = 0;
    /**
     * Selected drawable ids. selectedItem swaps in just one of these, in the slot it highlights.
     */
    public int selectedIcon1 = 0;
    public int selectedIcon2 = 0;
    public int selectedIcon3 = 0;
    public int selectedIcon4 = 0;
    public int selectedIcon5 = 0;
    /**
     * Outer row of the bar; setBackgroundCol and setBackgroundRes style it.
     */
    public LinearLayout tabContainer;
    /**
     * Clickable cells. Each cell's click reports its own fixed 0-based index (tabLayout1 reports
     * 0, tabLayout5 reports 4).
     */
    public RelativeLayout tabLayout1;
    public RelativeLayout tabLayout2;
    public RelativeLayout tabLayout3;
    public RelativeLayout tabLayout4;
    public RelativeLayout tabLayout5;
    /**
     * Label views. Text comes from setItemName; the icon is drawn above the text as a compound
     * drawable.
     */
    public TextView itemView1;
    public TextView itemView2;
    public TextView itemView3;
    public TextView itemView4;
    public TextView itemView5;
    /**
     * Count badges. They start hidden and refreshCount shows or hides them.
     */
    public TextView countView1;
    public TextView countView2;
    public TextView countView3;
    public TextView countView4;
    public TextView countView5;

    /**
     * Inflates with this view as the parent so the cells attach directly under this LinearLayout.
     * Every findViewById lookup depends on that inflate, and initListeners comes last because it
     * dereferences the views just found.
     */
    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_tab_menu, this);
        tabContainer = findViewById(R.id.tab_menu);
        tabLayout1 = findViewById(R.id.tab_menu1);
        tabLayout2 = findViewById(R.id.tab_menu2);
        tabLayout3 = findViewById(R.id.tab_menu3);
        tabLayout4 = findViewById(R.id.tab_menu4);
        tabLayout5 = findViewById(R.id.tab_menu5);
        itemView1 = findViewById(R.id.item1);
        itemView2 = findViewById(R.id.item2);
        itemView3 = findViewById(R.id.item3);
        itemView4 = findViewById(R.id.item4);
        itemView5 = findViewById(R.id.item5);
        countView1 = findViewById(R.id.count1);
        countView2 = findViewById(R.id.count2);
        countView3 = findViewById(R.id.count3);
        countView4 = findViewById(R.id.count4);
        countView5 = findViewById(R.id.count5);
        initListeners();
    }


    /**
     * Hides all five badges and attaches one click handler per cell. Each handler reads
     * onItemClickListener when the click happens, so a listener set after construction still
     * receives clicks, and with no listener a click does nothing.
     */
    public final void initListeners() {
        countView1.setVisibility(GONE);
        countView2.setVisibility(GONE);
        countView3.setVisibility(GONE);
        countView4.setVisibility(GONE);
        countView5.setVisibility(GONE);

        tabLayout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(0);
                }
            }
        });
        tabLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(1);
                }
            }
        });
        tabLayout3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(2);
                }
            }
        });
        tabLayout4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!= null) {
                    onItemClickListener.onItemClickListener(3);
                }
            }
        });
        tabLayout5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(4);
                }
            }
        });
    }

    /**
     * Applies five background resource ids in slot order at once. The tab state is not changed, so
     * selectedItem overwrites these values on its next call.
     */
    public final void setItemBackgrounds(int backgroundResId1, int backgroundResId2, int backgroundResId3, int backgroundResId4, int backgroundResId5) {
        tabLayout1.setBackgroundResource(backgroundResId1);
        tabLayout2.setBackgroundResource(backgroundResId2);
        tabLayout3.setBackgroundResource(backgroundResId3);
        tabLayout4.setBackgroundResource(backgroundResId4);
        tabLayout5.setBackgroundResource(backgroundResId5);
    }

    /**
     * Sets only the top compound drawable and clears left, right and bottom. getDrawable throws
     * Resources.NotFoundException for an id that names no resource, 0 included, so one bad id
     * stops the call partway through.
     */
    public final void setItemIcons(int icon1, int icon2, int icon3, int icon4, int icon5) {
        itemView1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(icon1), null,null);
        itemView2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(icon2), null,null);
        itemView3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(icon3), null,null);
        itemView4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(icon4), null,null);
        itemView5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(icon5), null,null);
    }

    /**
     * Takes colour ints directly. Passing a colour resource id here would be read as a raw ARGB
     * value.
     */
    public final void setItemTextColors(int color1, int color2, int color3, int color4, int color5) {
        itemView1.setTextColor(color1);
        itemView2.setTextColor(color2);
        itemView3.setTextColor(color3);
        itemView4.setTextColor(color4);
        itemView5.setTextColor(color5);
    }

    /**
     * pos counts from 1 (1 is the first tab), unlike selectedItem and the click callback, which
     * count from 0. Any other pos does nothing. A count of 0 hides the badge and any other count
     * is shown as plain text, so refreshCount(2, 5) shows "5" on the second badge and
     * refreshCount(2, -1) shows "-1".
     */
    public void refreshCount(int pos, int count) {

        switch (pos) {
            case 1:
                if (count == 0) {
                    countView1.setVisibility(TextView.GONE);
                } else {
                    countView1.setVisibility(TextView.VISIBLE);
                    countView1.setText(String.valueOf(count));
                }
                break;
            case 2:
                if (count == 0) {
                    countView2.setVisibility(TextView.GONE);
                } else {
                    countView2.setVisibility(TextView.VISIBLE);
                    countView2.setText(String.valueOf(count));
                }
                break;
            case 3:
                if (count == 0) {
                    countView3.setVisibility(TextView.GONE);
                } else {
                    countView3.setVisibility(TextView.VISIBLE);
                    countView3.setText(String.valueOf(count));
                }
                break;
            case 4:
                if (count == 0) {
                    countView4.setVisibility(TextView.GONE);
                } else {
                    countView4.setVisibility(TextView.VISIBLE);
                    countView4.setText(String.valueOf(count));
                }
                break;
            case 5:
                if (count == 0) {
                    countView5.setVisibility(TextView.GONE);
                } else {
                    countView5.setVisibility(TextView.VISIBLE);
                    countView5.setText(String.valueOf(count));
                }
                break;
        }
    }


    /**
     * Restyles all five slots in one pass. For example, selectedItem(2) gives the third slot
     * selectedIcon3, itemSelectedBackground3 and itemSelectedTextColor, while slots 1, 2, 4 and 5
     * get their normal icon, normal background and itemTextColor. A position outside 0..4 leaves
     * every view as it was.
     */
    public void selectedItem(int mainTabPosition) {

        if (0 == mainTabPosition) {
            setItemIcons(selectedIcon1, icon2, icon3, icon4, icon5);
            setItemBackgrounds(itemSelectedBackground1, itemBackground2, itemBackground3, itemBackground4, itemBackground5);
            setItemTextColors(itemSelectedTextColor, itemTextColor, itemTextColor, itemTextColor, itemTextColor);
        } else if (1 == mainTabPosition) {
            setItemIcons(icon1, selectedIcon2, icon3, icon4, icon5);
            setItemBackgrounds(itemBackground1, itemSelectedBackground2, itemBackground3, itemBackground4, itemBackground5);
            setItemTextColors(itemTextColor, itemSelectedTextColor, itemTextColor, itemTextColor, itemTextColor);
        } else if (2 == mainTabPosition) {
            setItemIcons(icon1, icon2, selectedIcon3, icon4, icon5);
            setItemBackgrounds(itemBackground1, itemBackground2, itemSelectedBackground3, itemBackground4, itemBackground5);
            setItemTextColors(itemTextColor, itemTextColor, itemSelectedTextColor, itemTextColor, itemTextColor);
        } else if (3 == mainTabPosition) {
            setItemIcons(icon1, icon2, icon3, selectedIcon4 ,icon5);
            setItemBackgrounds(itemBackground1, itemBackground2, itemBackground3, itemSelectedBackground4, itemBackground5);
            setItemTextColors(itemTextColor, itemTextColor, itemTextColor, itemSelectedTextColor, itemTextColor);
        }else if (4 == mainTabPosition) {
            setItemIcons(icon1, icon2, icon3, icon4, selectedIcon5);
            setItemBackgrounds(itemBackground1, itemBackground2, itemBackground3, itemBackground4, itemSelectedBackground5);
            setItemTextColors(itemTextColor, itemTextColor, itemTextColor, itemTextColor, itemSelectedTextColor);
        }
    }


    /**
     * Colours the whole bar behind the cells and returns this so calls can be chained.
     */
    public TabMenu setBackgroundCol(int color) {
        tabContainer.setBackgroundColor(color);
        return this;
    }

    /**
     * Applies a resource to the bar's container; the cell backgrounds drawn on top of it are not
     * touched.
     */
    public TabMenu setBackgroundRes(int resource) {
        tabContainer.setBackgroundResource(resource);
        return this;
    }

    /**
     * Gives all five badges the same background at once, whether they are hidden or visible.
     */
    public TabMenu setCountBackground(int resource) {
        countView1.setBackgroundResource(resource);
        countView2.setBackgroundResource(resource);
        countView3.setBackgroundResource(resource);
        countView4.setBackgroundResource(resource);
        countView5.setBackgroundResource(resource);
        return this;
    }


    /**
     * Only stores the ids; the icons on screen change on the next selectedItem call.
     */
    public TabMenu setIconId(int id1, int id2, int id3, int id4, int id5) {
        icon1 = id1;
        icon2 = id2;
        icon3 = id3;
        icon4 = id4;
        icon5 = id5;
        return this;
    }

    /**
     * Stores one value into all five unselected background slots. selectedItem later hands that
     * value to setBackgroundResource.
     */
    public TabMenu setItemBackgroundColId(int color) {
        itemBackground1 = color;
        itemBackground2 = color;
        itemBackground3 = color;
        itemBackground4 = color;
        itemBackground5 = color;
        return this;
    }

    /**
     * Stores per-slot unselected backgrounds in slot order; nothing is redrawn until selectedItem.
     */
    public TabMenu setItemBackgroundResId(int id1, int id2, int id3, int id4, int id5) {
        itemBackground1 = id1;
        itemBackground2 = id2;
        itemBackground3 = id3;
        itemBackground4 = id4;
        itemBackground5 = id5;
        return this;
    }

    /**
     * Unlike the other setters, this applies the five string resource ids to the labels at once.
     */
    public TabMenu setItemName(int resId1, int resId2, int resId3, int resId4, int resId5) {
        itemView1.setText(resId1);
        itemView2.setText(resId2);
        itemView3.setText(resId3);
        itemView4.setText(resId4);
        itemView5.setText(resId5);
        return this;
    }

    /**
     * Stores one value into all five selected background slots; only the slot selectedItem picks
     * will use it.
     */
    public TabMenu setItemSelectedBackgroundColId(int color) {
        itemSelectedBackground1 = color;
        itemSelectedBackground2 = color;
        itemSelectedBackground3 = color;
        itemSelectedBackground4 = color;
        itemSelectedBackground5 = color;
        return this;
    }

    public TabMenu setItemSelectedBackgroundResId(int id1, int id2, int id3, int id4, int id5) {
        itemSelectedBackground1 = id1;
        itemSelectedBackground2 = id2;
        itemSelectedBackground3 = id3;
        itemSelectedBackground4 = id4;
        itemSelectedBackground5 = id5;
        return this;
    }

    /**
     * Stored only; it takes effect on the next selectedItem call.
     */
    public TabMenu setItemSelectedTextColor(int color) {
        itemSelectedTextColor = color;
        return this;
    }

    /**
     * Stored only; selectedItem applies it to every slot except the selected one.
     */
    public TabMenu setItemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    /**
     * Replaces any earlier listener; null stops clicks from being reported.
     */
    public void setOnItemClickListener(TabMenu.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    /**
     * Shared by the five click handlers set up in initListeners.
     */
    public TabMenu.OnItemClickListener onItemClickListener;

    /**
     * Receives the 0-based index of the clicked cell, which selectedItem accepts directly.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int mainTabPosition);
    }

    /**
     * Stores the highlighted icon ids; only one of them is shown at a time, in the slot that
     * selectedItem picks.
     */
    public TabMenu setSelectedIconId(int id1, int id2, int id3, int id4, int id5) {
        selectedIcon1 = id1;
        selectedIcon2 = id2;
        selectedIcon3 = id3;
        selectedIcon4 = id4;
        selectedIcon5 = id5;
        return this;
    }
}
