/*
 * Shows an answer sheet: a grid filled with every row of the local answer table, plus a back
 * button that closes the screen.
 */
package com.demo.hdks.ui.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.demo.hdks.R;
import com.demo.hdks.base.BaseActivity;
import com.demo.hdks.sql.SQLiteUtils;
import com.demo.hdks.ui.adapter.TestMenuAdapter;

/**
 * 答题卡：本地作答表中每道题的题号和是否已答
 */
public class TestMenuActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_test_menu);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        TestMenuAdapter adapter = new TestMenuAdapter();
        // Rows are read once, while the screen is built, and nothing here reloads them, so answers
        // saved later show only when the screen is opened again.
        adapter.setData(new SQLiteUtils(this).queryAllData());
        ((GridView) findViewById(R.id.grid)).setAdapter(adapter);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
