package com.zaldanor.xiaoqingdan.HUAWEI;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import basedata.xiaoqingdan.DataLab;

/**
 * The start: page 0 shows the lists (FragmentL), page 1 the current list's items (FragmentR).
 */
public class MainActivity extends AppCompatActivity {
    private static ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The data opens first, because FragmentL.onAttach reads the settings row, and
        // super.onCreate attaches the fragments that the system restores.
        DataLab lab = DataLab.getLab(this);
        lab.creatMaster();
        lab.creatAndGetSet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return FragmentL.getFragmentL();
                }
                return FragmentR.getFragmentR();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    FragmentL.getFragmentL().play5();
                } else {
                    FragmentL.getFragmentL().play6();
                }
            }
        });
    }

    public static void turnPage(int page) {
        mViewPager.setCurrentItem(page);
    }

    /**
     * Called when SettingActivity comes back with result 1: both pages read the settings again
     * and rebuild their rows.
     */
    public void f5() {
        FragmentL.getFragmentL().setF5();
        FragmentR.getFragmentR().setF5();
        FragmentL.getFragmentL().updateUI(true);
        FragmentR.getFragmentR().updateUI(true);
    }
}
