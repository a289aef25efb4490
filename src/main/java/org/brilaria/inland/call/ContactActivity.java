/*
 * Lets the user pick contacts to block. The adapter starts empty with header and footer views, and
 * CallListHelper.loadContactPage fills page 1 through an AdapterDataListener; each load-state
 * change reported by the adapter fetches the next page through a LoadMoreDataListener. Tapping a
 * row toggles its checkbox. The add button collects the phone numbers of checked items into a
 * "contact" string list, returns it with RESULT_OK, and finishes, which is the result
 * CallBlockSettingsActivity reads for its request code 1.
 */
package org.brilaria.inland.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.AdapterDataListener;
import clean.BaseRecyclerAdapter;
import clean.BaseViewHolder;
import clean.CallListHelper;
import clean.ContactAdapter;
import clean.ContactItem;
import clean.LoadMoreAdapter;
import clean.LoadMoreDataListener;
import clean.WindowHelper;

import com.ads.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.brilaria.inland.call.widget.NavBar;

public class ContactActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public NavBar navBar;
    public RecyclerView recyclerView;
    public ContactAdapter adapter;
    /**
     * Starts at 1, ContactLoader's first page. Each load-more asks for the next page: 2, 3, ...
     */
    public int pageNumber = 1;
    public Button addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局文件
        setContentView(R.layout.activity_contact_activity);
        context = getApplicationContext();

        WindowHelper.applyWindowStyle(this);
        WindowHelper.applyStatusBarStyle(this);

        initViews();

        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void initViews() {
        initNavBar();
        // The button is wired before the list is built, but it only reads adapter items when
        // clicked, by which time the adapter exists.
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ContactAdapter(context, new ArrayList<ContactItem>(0), recyclerView);
        adapter.setHeaderView(LayoutInflater.from(context).inflate(R.layout.footer_contact, null));
        adapter.setFooterView(LayoutInflater.from(context).inflate(R.layout.footer_end_contact, null));
        adapter.setLoadStateListener(new LoadMoreAdapter.LoadStateListener() {
            // A page request is made on every call, whatever the isLoading value is.
            @Override
            public void onLoadStateChanged(boolean isLoading) {
                // pageNumber is incremented before the request, so the first load-more fetches
                // page 2.
                CallListHelper.loadContactPage(context, ++pageNumber, new LoadMoreDataListener(adapter));
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // The checkbox is found in the tapped row's holder and flipped in place.
                CheckBox checkBox = holder.getView(R.id.checkbox);
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        recyclerView.setAdapter(adapter);
        // Only the first page goes through AdapterDataListener; later pages use
        // LoadMoreDataListener from the load-state callback.
        CallListHelper.loadContactPage(context, pageNumber, new AdapterDataListener(adapter));
    }

    private void initNavBar() {
        navBar = findViewById(R.id.navbar);
        navBar.setTitle(getString(R.string.contact_title));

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
            // 获取适配器里面所有选中的内容
            List<ContactItem> items = adapter.getItems();
            // Items are scanned in adapter order. For example, three rows with the first and third
            // checked give a list of those two phone numbers; with none checked, an empty list is
            // still returned with RESULT_OK.
            ArrayList<String> selectedNumbers = new ArrayList<>();
            for (ContactItem item: items) {
                if (item.checked) {
                    selectedNumbers.add(item.phone);
                }
            }

            Intent intent = new Intent();
            intent.putStringArrayListExtra("contact", selectedNumbers);
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }
}
