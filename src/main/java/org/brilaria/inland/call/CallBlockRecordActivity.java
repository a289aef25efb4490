/*
 * Shows the list of blocked-call records. The adapter starts empty, and
 * CallRecordHelper.loadCallRecords fills it asynchronously through an AdapterDataListener. The
 * btn_add button opens a confirmation dialog only when the list has items; confirming clears the
 * stored records through CallRecordHelper and then empties the adapter. The nav bar's back button
 * finishes the activity.
 */
package org.brilaria.inland.call;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.AdapterDataListener;
import clean.BlockRecordAdapter;
import clean.CallRecordHelper;
import clean.WindowHelper;

import com.ads.lib.R;

import java.util.ArrayList;

import org.brilaria.inland.call.widget.NavBar;

public class CallBlockRecordActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public NavBar navBar;
    public RecyclerView recyclerView;
    public BlockRecordAdapter adapter;
    public Button clearButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局文件
        setContentView(R.layout.activity_call_block_record);
        // The application context is used for the layout manager, the adapter and the helper
        // calls, while the dialog builder gets the activity because an AlertDialog needs an
        // activity context.
        context = getApplicationContext();

        WindowHelper.applyWindowStyle(this);
        WindowHelper.applyStatusBarStyle(this);

        initViews();

        // Calling this at the end of onCreate applies the slide animation to the transition into
        // this page.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void initViews() {
        initNavBar();
        initRecyclerView();
        clearButton = findViewById(R.id.btn_add);
        clearButton.setOnClickListener(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context; a failed launch is
     * swallowed.
     */
    public static void start(Context context) {
        // 通过 intent 跳转到此 activity。
        Intent intent = new Intent(context, CallBlockRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Starts with an empty list of capacity 0; rows appear once the asynchronous load delivers
        // them.
        adapter = new BlockRecordAdapter(context, new ArrayList<>(0), recyclerView);
        recyclerView.setAdapter(adapter);
        CallRecordHelper.loadCallRecords(context, new AdapterDataListener(adapter));
    }

    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_block_record_title))
                .setNegativeButton(R.string.dialog_block_record_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.dialog_block_record_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Stored records are cleared first, then the adapter is emptied directly
                        // instead of being reloaded.
                        CallRecordHelper.clearCallRecords(context);
                        adapter.clearItems();
                    }
                });
        builder.show();
    }

    private void initNavBar() {
        navBar = findViewById(R.id.navbar);
        navBar.setTitle(getString(R.string.call_block_record_title));

        navBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add) {
            // With no rows there is nothing to clear, so no dialog is shown.
            if (adapter.getItems().isEmpty()) {
                return;
            }

            // 弹出确认框
            showClearDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
