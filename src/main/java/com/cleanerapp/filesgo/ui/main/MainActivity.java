/*
 * Launcher activity that inflates activity_main and gives its ViewPager two fragment pages through
 * TabPagerAdapter, with the function grid first and the My page second. Two static flags keep
 * state across screens for the life of the process.
 */
package com.cleanerapp.filesgo.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cleanerapp.filesgo.R;

import java.util.Arrays;

import clean.BaseFragment;
import clean.FuncFragment;
import clean.MyFragment;
import clean.TabPagerAdapter;

/** The launcher: the home tiles and the My page as two swipeable tabs. */
public class MainActivity extends AppCompatActivity {

    /**
     * Process-wide flag; FuncFragmentTest expects it to be false once the settings icon has been
     * tapped.
     */
    public static boolean sSettingsUnvisited = true;
    public static boolean sFromNotificationCleaner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.vp_main);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                Arrays.<BaseFragment>asList(FuncFragment.newInstance(), MyFragment.newInstance())));
    }
}
