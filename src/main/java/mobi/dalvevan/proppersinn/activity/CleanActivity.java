/*
 * Junk cleaner screen. onCreate starts a timed progress bar and a worker thread that runs
 * CleanManager's scan, and the thread posts its result back to the main thread. onProcessChange,
 * called by the progress control, shows the grouped list once the bar reaches 100 and the result
 * has arrived. The user picks groups by checkbox, and clean deletes their items on another thread,
 * then opens the shared result screen with the bytes freed. junks and heads are touched only on
 * the main thread.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.boost.ui.CleanManager;
import app.boost.ui.JunkInfo;
import mobi.dalvevan.proppersinn.Iface.IProcessChange;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.SdScanProcessContrl;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.entity.JunkHeadInfo;

/**
 * Junk clean: scans with CleanManager's junk rule, lists the groups, deletes the chosen ones and
 * opens the result with the bytes freed.
 */
public class CleanActivity extends BaseScanActivity implements IProcessChange {
    /**
     * Nominal scan length in milliseconds that drives the progress animation.
     */
    private static final long SCAN_TIME = 6000;
    // Group titles by JunkInfo.TYPE_*.
    private static final int[] GROUP_TITLES = {R.string.tool_junk_cache, R.string.tool_junk_thumbnail,
            R.string.tool_junk_temp, R.string.tool_junk_log, R.string.tool_junk_apk, R.string.tool_junk_residual};
    /**
     * Bound to the main looper so that scan and clean results are applied on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<JunkHeadInfo> heads = new ArrayList<>();
    private SdScanProcessContrl progress;
    private TextView status;
    private ExpandableListView listView;
    private Button action;
    /**
     * Null while the scan thread is still running; onProcessChange uses this to tell scanning from
     * done.
     */
    private List<JunkInfo> junks;
    private long startTime;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        setToolbar(getString(R.string.tool_clean_title));
        status = findViewById(R.id.tool_status);
        listView = findViewById(R.id.clean_list);
        action = findViewById(R.id.tool_action);
        action.setText(R.string.tool_clean_action);
        action.setEnabled(false);
        action.setOnClickListener(v -> clean());
        progress = new SdScanProcessContrl(this);
        startTime = System.currentTimeMillis();
        progress.startTimed(0, SCAN_TIME);
        progress.startTimer(startTime);
        // The scan runs off the main thread, and only its result is handed back through handler.
        new Thread(() -> {
            List<JunkInfo> found = CleanManager.getInstance().findJunks(CleanActivity.this);
            handler.post(() -> {
                junks = found;
                progress.finishProcess(false);
            });
        }).start();
    }

    @Override
    public void onProcessChange(float percent) {
        if (junks == null) {
            // While results are missing, the timed progress restarts from the elapsed time, capped
            // at 9/10 of SCAN_TIME. At 2000 ms elapsed it passes 2000; at 8000 ms it passes 5400,
            // so a slow scan keeps restarting from 5400 of 6000.
            progress.startTimed(Math.min(System.currentTimeMillis() - startTime, SCAN_TIME * 9 / 10), SCAN_TIME);
        }
        status.setText(getString(R.string.tool_scanning, (int) percent));
        // The list appears only when the bar is full and the results exist; either of the two may
        // come first.
        if (percent >= 100f && junks != null) {
            showJunks();
        }
    }

    private void showJunks() {
        // Groups junk by type, indexing into GROUP_TITLES: cache items of 10 and 20 bytes become
        // one cache head of 30 bytes, and a type with no items gets no head.
        long total = 0;
        for (int type = 0; type < GROUP_TITLES.length; type++) {
            List<JunkInfo> items = new ArrayList<>();
            long size = 0;
            for (JunkInfo junk : junks) {
                if (junk.getType() == type) {
                    items.add(junk);
                    size += junk.getSize();
                }
            }
            if (!items.isEmpty()) {
                JunkHeadInfo head = new JunkHeadInfo(size, getString(GROUP_TITLES[type]), null, items);
                head.scanOver();
                heads.add(head);
                // total sums only the non-empty groups, which covers all found junk whose type is
                // 0 to 5.
                total += size;
            }
        }
        status.setText(getString(R.string.tool_junk_found, Formatter.formatFileSize(this, total)));
        listView.setAdapter(new JunkAdapter());
        // The button stays disabled until there is something to choose.
        action.setEnabled(true);
    }

    private void clean() {
        // Disabled at once so that a second tap cannot start a second clean.
        action.setEnabled(false);
        final List<JunkInfo> chosen = new ArrayList<>();
        for (JunkHeadInfo head : heads) {
            // Choice is per group: a chosen head contributes all of its items, and an unchosen one
            // contributes none.
            if (head.isChoosed()) {
                chosen.addAll(head.junkInfoList);
            }
        }
        new Thread(() -> {
            // Returns the bytes freed, which go to the result screen as CleanSpace.
            long freed = CleanManager.getInstance().clean(chosen);
            handler.post(() -> {
                Intent intent = new Intent(CleanActivity.this, ResultSafetyActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
                intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, freed);
                startActivity(intent);
                finish();
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        finishGoBack();
    }

    @Override
    protected void onDestroy() {
        // Passes true, unlike the false used when the scan result arrives.
        progress.finishProcess(true);
        super.onDestroy();
    }

    /**
     * Group positions index heads, and child positions index that head's junkInfoList; ids are
     * plain positions, so hasStableIds is false.
     */
    private class JunkAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return heads.size();
        }

        @Override
        public int getChildrenCount(int group) {
            return heads.get(group).junkInfoList.size();
        }

        @Override
        public Object getGroup(int group) {
            return heads.get(group);
        }

        @Override
        public Object getChild(int group, int child) {
            return heads.get(group).junkInfoList.get(child);
        }

        @Override
        public long getGroupId(int group) {
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_junk_group, parent, false);
            }
            final JunkHeadInfo head = heads.get(group);
            ((TextView) view.findViewById(R.id.junk_group_title)).setText(head.getTitle());
            ((TextView) view.findViewById(R.id.junk_group_size)).setText(Formatter.formatFileSize(CleanActivity.this, head.getTotal()));
            CheckBox check = view.findViewById(R.id.junk_group_check);
            check.setChecked(head.isChoosed());
            // The listener is set on every bind because views are recycled; it writes to the head
            // now shown, which clean later reads.
            check.setOnClickListener(v -> head.setChoosed(((CheckBox) v).isChecked()));
            return view;
        }

        @Override
        public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
            if (view == null) {
                // Children reuse the platform's two-line item layout, with the name above and the
                // formatted size below.
                view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            JunkInfo junk = heads.get(group).junkInfoList.get(child);
            ((TextView) view.findViewById(android.R.id.text1)).setText(junk.getName());
            ((TextView) view.findViewById(android.R.id.text2)).setText(Formatter.formatFileSize(CleanActivity.this, junk.getSize()));
            return view;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            return false;
        }
    }
}
