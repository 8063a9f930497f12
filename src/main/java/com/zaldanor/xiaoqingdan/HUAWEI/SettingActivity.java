/*
 * Loads the settings row from DataLab and the values in XmlSettings, shows them in five check
 * boxes and a three-way text-size group, and writes every change straight back. The boxes share
 * one listener and the size group has its own, and each of the two sets result 1 whenever it runs.
 */
package com.zaldanor.xiaoqingdan.HUAWEI;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import basedata.xiaoqingdan.Data;
import basedata.xiaoqingdan.DataLab;

/**
 * Shows and changes the settings row and XmlSettings. Any change sets result 1, so that
 * FragmentL has MainActivity.f5() refresh both pages when the user comes back.
 */
public class SettingActivity extends AppCompatActivity {
    private DataLab mLab;
    /**
     * Each DataLab setter below hands back a row, and this field takes it, so the next setter
     * receives the row the previous one returned.
     */
    private Data mSetData;
    private XmlSettings xmlSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mLab = DataLab.getLab(this);
        mSetData = mLab.getSetBiao();
        xmlSettings = new XmlSettings(this);
        final CheckBox setO = findViewById(R.id.set_o);
        final CheckBox setStar = findViewById(R.id.set_star);
        final CheckBox setCheck = findViewById(R.id.set_check);
        final CheckBox setHead = findViewById(R.id.set_head);
        final CheckBox setHelp = findViewById(R.id.set_help);
        RadioGroup setT = findViewById(R.id.set_t);
        setO.setChecked(mSetData.isO() == 1);
        setStar.setChecked(mSetData.isStar() == 1);
        // x1: bit 1 is the duplicate-name check, bit 2 the fixed header.
        setCheck.setChecked((mSetData.getX1() & 1) != 0);
        setHead.setChecked((mSetData.getX1() & 2) != 0);
        setHelp.setChecked(xmlSettings.getHelp() == 1);
        int t = xmlSettings.getT();
        // A stored size below 16 marks small, above 16 big, and exactly 16 middle: 14 gives small,
        // 20 big, and the default 16 middle.
        setT.check(t < 16 ? R.id.t_small : t > 16 ? R.id.t_big : R.id.t_middle);

        // The listener ignores which box changed and rewrites all four values from the boxes'
        // current states; x1 is rebuilt as 1 for the check plus 2 for the header, so both on gives
        // 3, the header alone 2.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSetData = mLab.setSetO(setO.isChecked() ? 1 : 0, mSetData);
                mSetData = mLab.setSetStar(setStar.isChecked() ? 1 : 0, mSetData);
                mSetData = mLab.setSetX1((setCheck.isChecked() ? 1 : 0) + (setHead.isChecked() ? 2 : 0), mSetData);
                xmlSettings.setHelp(setHelp.isChecked() ? 1 : 0);
                setResult(1);
            }
        };
        // The listeners are attached only after the boxes take their stored states, so filling the
        // screen writes nothing and sets no result.
        setO.setOnCheckedChangeListener(listener);
        setStar.setOnCheckedChangeListener(listener);
        setCheck.setOnCheckedChangeListener(listener);
        setHead.setOnCheckedChangeListener(listener);
        setHelp.setOnCheckedChangeListener(listener);
        setT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the sizes the check above reads back: small 14, big 20, and any other id
                // 16.
                xmlSettings.setT(checkedId == R.id.t_small ? 14 : checkedId == R.id.t_big ? 20 : 16);
                setResult(1);
            }
        });
    }
}
