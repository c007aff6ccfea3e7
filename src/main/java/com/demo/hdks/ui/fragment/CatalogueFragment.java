/*
 * Shows a course catalogue as an expandable list of groups and their sections, and tells other
 * screens which entry is selected through bus notices. processLogic attaches the adapter and
 * requests the catalogue for menuid. loadData picks the initial selection on the first load only,
 * posts it with notice type 6, and expands every group. Each later tap posts type 3 with the
 * previously selected entry, then type 2 with the new one, and moves the adapter's highlight. A
 * type 4 notice requests the catalogue again and keeps the current selection.
 */
package com.demo.hdks.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.demo.hdks.R;
import com.demo.hdks.base.BaseMvpFragment;
import com.demo.hdks.entity.CatalogueIntroObject;
import com.demo.hdks.entity.CatalogueMuneObject;
import com.demo.hdks.presenter.LearnPresenter;
import com.demo.hdks.rx.Notice;
import com.demo.hdks.ui.adapter.CatalogueAdapter;
import com.demo.hdks.view.ILoadView;

import java.util.ArrayList;

public class CatalogueFragment extends BaseMvpFragment<LearnPresenter> implements ILoadView {
    ExpandableListView list;

    /**
     * menuid chooses which catalogue to load; accountid names the entry to select first, matched
     * against group view ids and section ids.
     */
    private String menuid, accountid;

    private CatalogueAdapter adapter = new CatalogueAdapter();
    private ArrayList<CatalogueMuneObject> muneObjects;
    /**
     * Entry last announced with type 2 or 6; it becomes the payload of the next type 3 notice.
     */
    private CatalogueIntroObject lastObject;

    /**
     * Cleared after the first non-empty load so reloads do not reset the selection.
     */
    private boolean isFirst = true;

    @Override
    protected void processLogic() {
        super.processLogic();
        list.setGroupIndicator(null);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The loading view covers the list until loadData or loadFail answers.
        mvpPresenter.classCatalogue(menuid);
        showLoading();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        if (bundle.containsKey("menuid")) {
            menuid = bundle.getString("menuid");
        }
        if (bundle.containsKey("accountid")) {
            accountid = bundle.getString("accountid");
        }

        Log.i("data", "id    " + menuid + "\nacc       " + accountid);
    }

    @Override
    protected LearnPresenter createPresenter() {
        return new LearnPresenter(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so the list neither collapses nor expands the
                // group; a group counts as an entry itself, marked with child position -1 in the
                // adapter.
                post(new Notice(3, lastObject));
                lastObject = getIntroObject(muneObjects.get(groupPosition));
                post(new Notice(2, lastObject));
                adapter.setClick(groupPosition, -1);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                post(new Notice(3, lastObject));
                // The section object from the loaded data is posted as is, while a group is first
                // copied by getIntroObject.
                lastObject = muneObjects.get(groupPosition).getSections().get(childPosition);
                post(new Notice(2, lastObject));
                adapter.setClick(groupPosition, childPosition);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Copies a group into a section-shaped object so group and section taps post the same type;
     * the group's view id becomes id and its own id becomes pid.
     */
    private CatalogueIntroObject getIntroObject(CatalogueMuneObject pitem) {
        CatalogueIntroObject item = new CatalogueIntroObject();
        item.setPercent(pitem.getPercent());
        item.setName(pitem.getName());
        item.setId(pitem.getViewid());
        item.setAttfileurl(pitem.getAttfileurl());
        item.setPid(pitem.getId());
        item.setMainfileurl(pitem.getMainfileurl());
        item.setViewduration(pitem.getViewduration());
        return item;
    }


    @Override
    public void loadData(Object data, String type) {
        hideLoading();
        muneObjects = (ArrayList<CatalogueMuneObject>) data;
        if (muneObjects != null && muneObjects.size() != 0) {
            if (isFirst) {
                // Falls back to the first group when the account's entry is not found
                int groupPosition = 0;
                int childPosition = -1;
                // The label lets a match inside a group's sections leave both loops at once. Each
                // group's view id is checked before its sections, e.g. accountid equal to the id
                // of section 2 in group 1 gives positions 1 and 2.
                search:
                for (int i = 0; i < muneObjects.size(); i++) {
                    if (muneObjects.get(i).getViewid().equals(accountid)) {
                        groupPosition = i;
                        childPosition = -1;
                        break search;
                    } else {
                        ArrayList<CatalogueIntroObject> objects = muneObjects.get(i).getSections();
                        for (int j = 0; j < objects.size(); j++) {
                            if (objects.get(j).getId().equals(accountid)) {
                                groupPosition = i;
                                childPosition = j;
                                break search;
                            }
                        }
                    }
                }
                isFirst=false;
                Log.i("data", "gr     " + groupPosition + "\nchi      " + childPosition);
                if (childPosition == -1) {
                    lastObject = getIntroObject(muneObjects.get(groupPosition));
                } else {
                    lastObject = muneObjects.get(groupPosition).getSections().get(childPosition);
                }
                post(new Notice(6, lastObject));
                // The highlight is set only here on the first load; later it changes only through
                // taps.
                adapter.setClick(groupPosition, childPosition);
            }

            // Runs on every non-empty load, including reloads triggered by notice type 4.
            adapter.setData(muneObjects);
            adapter.notifyDataSetChanged();

            for (int i = 0; i < muneObjects.size(); i++) {
                list.expandGroup(i);
            }
        } else {
            // A null or empty result replaces the list with the empty state.
            showEmpty();
        }
    }

    @Override
    public void loadFail(String message, String type) {
        showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the same request with the same menuid.
                mvpPresenter.classCatalogue(menuid);
                showLoading();
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return list;
    }

    @Override
    protected void dealRxbus(Notice notice) {
        super.dealRxbus(notice);
        if (notice.type == 4) {
            // Reloads without showing the loading view, so the list stays visible while waiting.
            mvpPresenter.classCatalogue(menuid);
        }
    }

    @Override
    protected boolean isBindRxBusHere() {
        return true;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_catalogue;
    }
}
