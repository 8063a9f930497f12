/*
 * Shows the entries of one list, the list whose name APaper holds, in a RecyclerView, and lets the
 * user add, rename, check off, reorder, star and delete entries, rename the list and pick one of
 * seven colours. Each change goes to DataLab first; updateUI then reloads the list name, entries,
 * colour and header count from DataLab and APaper, and either rebuilds the adapter or notifies it.
 * One shared edit row (newText, newImg, doneButton) serves three modes that startInput switches by
 * swapping listeners, and those listeners read newTextInput, which the TextWatcher keeps in step
 * with the field. isSolo is shared by the header button, the holders and the adapter, and it picks
 * whether unchecked or checked entries are shown. onCreateView must run before any other method,
 * since it fills every view field and helper reference they use.
 */
package com.zaldanor.xiaoqingdan.HUAWEI;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import basedata.xiaoqingdan.Data;
import basedata.xiaoqingdan.DataLab;

import java.util.ArrayList;
import java.util.List;

public class FragmentR extends Fragment {
    /**
     * Written by the constructor and read through getFragmentR; being static, it keeps pointing at
     * the last instance after that instance's view is gone.
     */
    public static FragmentR mFragmentR;
    private InputMethodManager imm;
    private ItemTouchHelper mItemTouchHelper;
    private MyCallback mCallback;
    private Activity activity;
    private RecyclerView mRecyclerView;
    private TheAdapter mAdapter;
    private DataLab mlab;
    private APaper paper;
    /**
     * Entries of the current list in display order. It is reloaded in updateUI and replaced by the
     * lists that DataLab's add, rename, check and delete calls return; the adapter indexes it
     * directly, so it must match what the RecyclerView was last told.
     */
    private List<Data> upList;
    /**
     * Name of the shown list, read back from APaper in updateUI; every DataLab call in this class
     * is keyed on it.
     */
    private String biaoName;
    /**
     * Last text reported by the TextWatcher; the done listeners read this instead of the EditText,
     * and it starts empty in onCreateView.
     */
    private String newTextInput;
    private Button newButton,doneButton,showButton,
            colorButton1,colorButton2,colorButton3,colorButton4,
            colorButton5,colorButton6,colorButton7;
    private ImageView newImg;
    private EditText newText;
    private FrameLayout headImg;
    /**
     * Settings record: isStar()==1 turns sounds on, isO()==1 shows the delete buttons, and getX1()
     * decides header height, status bar colouring and whether names are checked. Only setF5
     * refreshes it after onCreateView.
     */
    private Data mSetData;
    /**
     * Colour index of the current list, 1 to 7, taken from getX1() of its master record; colorF5
     * and Bind pass it to Colors.
     */
    private int color;
    /**
     * isSolo is 0 to show unchecked entries and 1 to show only checked ones; textSize comes from
     * xmlSettings in updateUI, and moveAudioTemp is set to 1 while a drag is on.
     */
    private int isSolo,textSize,moveAudioTemp;
    private LinearLayout colorbar;
    private Colors colors;
    private TheToast toast;
    private TextView headNum,headText,theHelp,theHelp2;
    private ImageButton headButton;
    private XmlSettings xmlSettings;
    private FragmentL mFragmentL;
    private ThePlay mPlay;
    /**
     * Name exempt from the duplicate check, kept empty while no entry rename is open.
     */
    private String reNameTemp="";
    private Window window;
    private TextView.OnEditorActionListener mActionListener1,mActionListener2,mActionListener3;
    private View.OnClickListener mOnClickListener1,mOnClickListener2,mOnClickListener3;
    /**
     * Entry being renamed in mode 3, set by a holder's text click before startInput(3).
     */
    private Data textData3;
    /**
     * getFragmentR returns the last instance made here, also one that the system restores.
     */
    public FragmentR() {
        mFragmentR=this;
    }

    /**
     * Returns the last instance constructed, and makes one only when there is none.
     */
    public static FragmentR getFragmentR() {
        if(mFragmentR==null){
            mFragmentR=new FragmentR();
        }
        return  mFragmentR;
    }

    /**
     * Inflates the layout, gathers helpers and views, hides the edit row, colour bar and help
     * texts, and builds every listener. It then loads the data with updateUI(false,true), which
     * always makes a fresh adapter for the new view, and finally marks the list's colour in the
     * colour bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_r,container,false);
        activity=getActivity();
        mlab=DataLab.getLab(activity);
        paper=APaper.getAp(activity);
        upList=new ArrayList<>();
        // Each new view starts in the unchecked view with an empty input.
        isSolo=0;
        newTextInput="";
        colors=new Colors(activity);
        window=this.activity.getWindow();
        mFragmentL=FragmentL.getFragmentL();
        // Read once here; after a settings change setF5 must be called, or the sound,
        // delete-button and name checks keep the old values.
        mSetData=mlab.getSetBiao();
        mPlay=new ThePlay(activity);
        toast=TheToast.getToast(activity);
        xmlSettings=new XmlSettings(activity);
        //取得组件对象
        newText=view.findViewById(R.id.newText);
        newImg=view.findViewById(R.id.newImg);
        newButton=view.findViewById(R.id.newButton);
        headImg=view.findViewById(R.id.headImg);
        headButton=view.findViewById(R.id.headButton);
        headNum=view.findViewById(R.id.headNum);
        headText=view.findViewById(R.id.headText);
        showButton=view.findViewById(R.id.showButton);
        mRecyclerView=view.findViewById(R.id.Rrv);
        doneButton=view.findViewById(R.id.doneButton);
        imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        colorbar=view.findViewById(R.id.colorBar);
        theHelp=view.findViewById(R.id.the_help);
        theHelp2=view.findViewById(R.id.the_help2);
        colorButton1=view.findViewById(R.id.c1);
        colorButton2=view.findViewById(R.id.c2);
        colorButton3=view.findViewById(R.id.c3);
        colorButton4=view.findViewById(R.id.c4);
        colorButton5=view.findViewById(R.id.c5);
        colorButton6=view.findViewById(R.id.c6);
        colorButton7=view.findViewById(R.id.c7);
        theHelp.setVisibility(View.GONE);
        theHelp2.setVisibility(View.GONE);
        colorbar.setVisibility(View.GONE);
        newText.setVisibility(View.GONE);
        newImg.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        // Only when the setting's getX1() is above 1 is the header forced to 48 dp converted to
        // pixels; otherwise the layout's own height stays.
        if(mSetData.getX1()>1){
            //取屏幕densityDpi;px换算公式：px=dp*(densityDpi/160)
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int densityDpi = dm.densityDpi; //当前屏幕densityDpi
            int hei=48; //目标高度(DP)
            ViewGroup.LayoutParams linearParams = headImg.getLayoutParams(); //取控件headImg当前的布局参数
            // The product comes first, so 240 dpi gives 72 px and 420 dpi 126 px.
            linearParams.height =densityDpi*hei/DisplayMetrics.DENSITY_DEFAULT;// 控件的高度
            headImg.setLayoutParams(linearParams); //使设置好的布局参数应用到控件headImg
        }
        // Opens the edit row in add mode.
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newText.setHint("新建条目");
                startInput(1);
            }
        });
        //newText监听器
        mTextWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                newTextInput=charSequence.toString();
                if(!newTextInput.equals("")){
                    doneButton.setText("√");
                }else{
                    doneButton.setText("↓");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        newText.addTextChangedListener(mTextWatcher);
        // Mode 1 adds an entry from the keyboard. isNameAllowed runs first, so the default name
        // below is only used when getX1() is neither 1 nor 3. The field is cleared but the edit row
        // stays open for the next entry.
        mActionListener1=new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i==EditorInfo.IME_ACTION_DONE){
                    if(isNameAllowed(newTextInput)){
                        //添加条目
                        if(mSetData.isStar()==1){
                            // Sound numbers used in this class: 4 for add, rename and star, 3 for
                            // delete, 1 for checking or starting a drag, and 2 for unchecking.
                            mPlay.play(4);
                        }
                        if(newTextInput.equals(""))
                            newTextInput="新条目";
                        // The list addData returns replaces upList, and updateUI then reloads it
                        // from DataLab anyway.
                        upList = mlab.addData(biaoName, newTextInput, upList);
                        updateUI(false);
                        newText.setText("");
                    }
                }
                return true;
            }
        };
        // Mode 2 renames the list. DataLab is told first, and then APaper gets the new name, so
        // updateUI, which reads biaoName back from APaper, follows the renamed list. Empty input
        // keeps the old name, but the row still closes and the colour bar hides.
        mActionListener2=new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i==EditorInfo.IME_ACTION_DONE) {
                    if(!newTextInput.equals("")){
                        if(mSetData.isStar()==1){
                            mPlay.play(4);
                        }
                        mlab.setBiaoName(biaoName, newTextInput,null);
                        paper.setPaper(newTextInput);
                        updateUI(false);
                    }
                    newText.clearFocus();
                    newText.setText("");
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                    newButton.setVisibility(View.VISIBLE);
                    newText.setVisibility(View.GONE);
                    newImg.setVisibility(View.GONE);
                    doneButton.setVisibility(View.GONE);
                    colorbar.setVisibility(View.GONE);
                    // headText hid showButton when the row opened, so it is restored here from
                    // isSolo.
                    if(isSolo==0){
                        showButton.setVisibility(View.GONE);
                    }else{
                        showButton.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        };
        // Mode 3 renames the entry held in textData3, which the holder's text click sets before
        // startInput(3). When isNameAllowed rejects the name, the edit row stays open.
        mActionListener3=new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i==EditorInfo.IME_ACTION_DONE){
                    if(isNameAllowed(newTextInput)){
                        if(!newTextInput.equals("")){
                            if(mSetData.isStar()==1){
                                mPlay.play(4);
                            }
                            // Renames by the entry's id within biaoName, and the returned list
                            // replaces upList.
                            upList=mlab.setNamee (textData3.getId(),newTextInput, biaoName,null);
                            updateUI(false);
                        }
                        newText.clearFocus();
                        newText.setText("");
                        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                        newButton.setVisibility(View.VISIBLE);
                        newText.setVisibility(View.GONE);
                        newImg.setVisibility(View.GONE);
                        doneButton.setVisibility(View.GONE);
                        if(isSolo==0){
                            showButton.setVisibility(View.GONE);
                        }else{
                            showButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return true;
            }
        };
        // Done button for mode 1. Unlike the keyboard path, empty text adds nothing, and the row
        // closes whatever the outcome, so a name refused as a duplicate is dropped rather than
        // left for editing.
        mOnClickListener1=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!newTextInput.equals("")){
                    if(isNameAllowed(newTextInput)){
                        //添加条目
                        if(mSetData.isStar()==1){
                            mPlay.play(4);
                        }
                        upList = mlab.addData(biaoName, newTextInput, upList);
                        updateUI(false);
                    }
                }
                newText.clearFocus();
                newText.setText("");
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),0);
                newButton.setVisibility(View.VISIBLE);
                newText.setVisibility(View.GONE);
                newImg.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
            }
        };
        // Button counterpart of mActionListener2, with the same steps and the same closing of the
        // row and colour bar.
        mOnClickListener2=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!newTextInput.equals("")){
                    if(mSetData.isStar()==1){
                        mPlay.play(4);
                    }
                    mlab.setBiaoName(biaoName, newTextInput,null);
                    paper.setPaper(newTextInput);
                    updateUI(false);
                }
                newText.clearFocus();
                newText.setText("");
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                newButton.setVisibility(View.VISIBLE);
                newText.setVisibility(View.GONE);
                newImg.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                colorbar.setVisibility(View.GONE);
                if(isSolo==0){
                    showButton.setVisibility(View.GONE);
                }else{
                    showButton.setVisibility(View.VISIBLE);
                }
            }
        };
        // Button counterpart of mActionListener3, except that the row closes even when the input
        // is empty or isNameAllowed refuses it, leaving the entry's name unchanged.
        mOnClickListener3=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!newTextInput.equals("")){
                    if(isNameAllowed(newTextInput)){
                        if(mSetData.isStar()==1){
                            mPlay.play(4);
                        }
                        upList=mlab.setNamee (textData3.getId(),newTextInput, biaoName,null);
                        updateUI(false);
                    }
                }
                    newText.clearFocus();
                    newText.setText("");
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                    newButton.setVisibility(View.VISIBLE);
                    newText.setVisibility(View.GONE);
                    newImg.setVisibility(View.GONE);
                    doneButton.setVisibility(View.GONE);
                    if(isSolo==0){
                        showButton.setVisibility(View.GONE);
                    }else{
                        showButton.setVisibility(View.VISIBLE);
                    }
            }
        };
        // Starts hidden; updateUI shows it only while isSolo is 1.
        showButton.setVisibility(View.GONE);
        // Deletes every checked entry and returns to the unchecked view.
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSetData.isStar()==1){
                    mPlay.play(3);
                }
                delDoneAndUpdate();
            }
        });
        // Switches views only when at least one entry is checked, otherwise shows a toast.
        // Example: with isSolo 0 and one checked entry, isSolo becomes 1, updateUI shows
        // showButton, and each rebound holder hides its unchecked rows. Either way the edit row
        // and colour bar close.
        headButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示/隐藏已勾选列表
                if(hadIsOIs1()) {
                    if (isSolo == 1) {
                        isSolo = 0;
                    } else {
                        isSolo = 1;
                    }
                    updateUI(false);
                }else{
                    toast.show("尚无已完成条目",1);
                    toast.setIO(false,1);
                }
                newText.clearFocus();
                newText.setText("");
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                newButton.setVisibility(View.VISIBLE);
                newText.setVisibility(View.GONE);
                newImg.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                colorbar.setVisibility(View.GONE);
            }
        });
        // Opens the row in list-rename mode together with the colour bar, and hides showButton
        // while editing.
        headText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击标题栏修改清单名称
                colorbar.setVisibility(View.VISIBLE);
                newText.setHint("修改清单名");
                showButton.setVisibility(View.GONE);
                startInput(2);
            }
        });
        // Each of the seven colour buttons marks itself in the bar, stores its index as the list's
        // X1 in DataLab, recolours the header, refreshes FragmentL and sets a new adapter, so
        // every holder is rebound with the new row background.
        colorButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorBarF5(1);
                color=1;
                mlab.setBiaoX1(biaoName,1,null);
                colorF5();
                mFragmentL.updateUI(false);
                mAdapter = new TheAdapter();
                mRecyclerView.setAdapter(mAdapter);
            }
        });
        colorButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorBarF5(2);
                color=2;
                mlab.setBiaoX1(biaoName,2,null);
                colorF5();
                mFragmentL.updateUI(false);
                mAdapter = new TheAdapter();
                mRecyclerView.setAdapter(mAdapter);
            }
        });
        colorButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorBarF5(3);
                color=3;
                mlab.setBiaoX1(biaoName,3,null);
                colorF5();
                mFragmentL.updateUI(false);
                mAdapter = new TheAdapter();
                mRecyclerView.setAdapter(mAdapter);
            }
        });
        colorButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorBarF5(4);
                color=4;
                mlab.setBiaoX1(biaoName,4,null);
                colorF5();
                mFragmentL.updateUI(false);
                mAdapter = new TheAdapter();
                mRecyclerView.setAdapter(mAdapter);
            }
        });
        colorButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorBarF5(5);
                color=5;
                mlab.setBiaoX1(biaoName,5,null);
                colorF5();
                mFragmentL.updateUI(false);
                mAdapter = new TheAdapter();
                mRecyclerView.setAdapter(mAdapter);
            }
        });
        colorButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorBarF5(6);
                color=6;
                mlab.setBiaoX1(biaoName,6,null);
                colorF5();
                mFragmentL.updateUI(false);
                mAdapter = new TheAdapter();
                mRecyclerView.setAdapter(mAdapter);
            }
        });
        colorButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorBarF5(7);
                color=7;
                mlab.setBiaoX1(biaoName,7,null);
                colorF5();
                mFragmentL.updateUI(false);
                mAdapter = new TheAdapter();
                mRecyclerView.setAdapter(mAdapter);
            }
        });
        //适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Passing two arguments makes bs.length 2, which forces a new adapter even though bs[0] is
        // false; that branch skips the FragmentL refresh.
        updateUI(false,true);
        //拖拽
        mCallback=new MyCallback();
        mItemTouchHelper=new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Needs the biaoName that updateUI just set, so it must come after that call.
        colorBarF5(mlab.getBiaoInMasterByName(biaoName).getX1());
        return view;
    }

    /**
     * Returns at the first entry with isO()==1 and returns false for an empty list; the header
     * button uses it before switching to the checked view.
     */
    public boolean hadIsOIs1(){
        for(Data i:upList){
            if(i.isO()==1)
                return true;
        }
        return false;
    }

    /**
     * Reloads everything from APaper and DataLab. A true first argument, or any second argument,
     * makes a new adapter; a single false with an adapter in place notifies the adapter and
     * refreshes FragmentL. bs[0] is read on every path, so callers must pass at least one
     * argument.
     */
    public void updateUI(boolean...bs){
        //刷新设置（字体大小）
        textSize=xmlSettings.getT();
        toast.setIO(true,1);
        //刷新
        biaoName = paper.getPaper();
        // Any order held locally in upList is dropped in favour of the one DataLab returns.
        upList=mlab.creatAndGetDatas(biaoName);
        color=mlab.getBiaoInMasterByName(biaoName).getX1();
        headText.setText(biaoName);
        headNum.setText(mlab.getHeadNumString(biaoName));
        if(isSolo==0){
            showButton.setVisibility(View.GONE);
        }else{
            showButton.setVisibility(View.VISIBLE);
        }
        colorF5();
        //adapter适配器刷新
        if (mAdapter== null || bs[0]||bs.length==2) {
            mAdapter = new TheAdapter();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            //通知适配器更新ui
            mAdapter.notifyDataSetChanged();
            mFragmentL.updateUI(false);
        }
        // A true argument refreshes FragmentL here, since the rebuild branch above does not.
        if(bs[0]){
            mFragmentL.updateUI(false);
        }
        // The help texts appear only when the list is empty and the help setting is 1.
        if(upList.size()==0&&xmlSettings.getHelp()==1){
            theHelp.setVisibility(View.VISIBLE);
            theHelp2.setVisibility(View.VISIBLE);
        }else{
            theHelp.setVisibility(View.GONE);
            theHelp2.setVisibility(View.GONE);
        }
    }

    /**
     * num is the position at bind time, kept by onMove; the star and delete buttons use it.
     */
    private class TheViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout holderImg;
        private CheckBox mCheckBox;
        private TextView mTextView;
        private ImageButton mDelButton, mStarButton;
        private Data data;
        private int num;

        public TheViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_r_holder, parent, false));
            mCheckBox=itemView.findViewById(R.id.r_h_box);
            mCheckBox.setOnClickListener(this);
            mTextView=itemView.findViewById(R.id.r_h_text);
            // textSize is applied when a holder is created, so a new size reaches rows only
            // through new holders, as when a colour button or updateUI(true) sets a fresh adapter.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    colorbar.setVisibility(View.GONE);
                    // reNameTemp holds the current name so isNameAllowed lets an unchanged name
                    // through. isNameAllowed clears it on every return, so this exemption lasts for
                    // one check.
                    reNameTemp=data.getNamee();
                    textData3=data;
                    newText.setHint("修改条目名："+data.getNamee());
                    newText.setText(data.getNamee());
                    showButton.setVisibility(View.GONE);
                    startInput(3);
                }
            });
            mStarButton=itemView.findViewById(R.id.r_h_star);
            mStarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mSetData.isStar()==1){
                        mPlay.play(4);
                    }
                    // Calls DataLab.TurnData once for each earlier position i from 0 to num-1,
                    // pairing the entry now at num in the latest upList with the one at i, and
                    // replaces upList with each result; num 0 makes no call.
                    for(int i=0;i<num;i++){
                        upList=mlab.TurnData(biaoName,upList.get(num),upList.get(i));
                    }
                    updateUI(false);
                }
            });
            mDelButton = itemView.findViewById(R.id.r_h_X);
            mDelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mSetData.isStar()==1){
                        mPlay.play(3);
                    }
                    // Goes through the adapter with the bound position num, which onMove keeps
                    // current during drags.
                    mAdapter.delData(num);
                }
            });
            holderImg=itemView.findViewById(R.id.holderImg);
        }

        /**
         * Stores the entry and its position, sets the check box and text, hides or shows the row
         * for the current isSolo, paints it with the list colour, and shows the delete button only
         * when the setting's isO() is 1.
         */
        public void Bind(Data mData,int mNum) {
            data = mData;
            num=mNum;
            mCheckBox.setChecked(data.isO() == 1);
            mTextView.setText(data.getNamee());
            setVisibility(isSolo);
            holderImg.setBackgroundResource(colors.getJBColor(color));
            //判断holder上的按钮可见度
            if(mSetData.isO()!=1) {
                mDelButton.setVisibility(View.GONE);
            }else {
                mDelButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Rows that do not belong to the current view are made GONE and also sized 0 by 0, so the
         * RecyclerView gives them no space. Example: with isSolo 0, a row whose isO() is 1
         * collapses, while one with isO() 0 wraps its height and fills the width.
         */
        public void setVisibility(int isSolo){
            RecyclerView.LayoutParams params=(RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            if(isSolo==0){
                if(data.isO()==1){
                    itemView.setVisibility(View.GONE);
                    params.height=0;
                    params.width=0;
                }else {
                    params.height=RecyclerView.LayoutParams.WRAP_CONTENT;
                    params.width=RecyclerView.LayoutParams.MATCH_PARENT;
                    itemView.setVisibility(View.VISIBLE);
                }
            }else {
                if(data.isO()==0){
                    itemView.setVisibility(View.GONE);
                    params.height=0;
                    params.width=0;
                }else {
                    params.height=RecyclerView.LayoutParams.WRAP_CONTENT;
                    params.width=RecyclerView.LayoutParams.MATCH_PARENT;
                    itemView.setVisibility(View.VISIBLE);
                }
            }
            itemView.setLayoutParams(params);
        }

        /**
         * Flips the entry's check state in DataLab and in the bound Data. In the checked view,
         * when getHeadUpNum reports 0, it goes back to the unchecked view with a full refresh;
         * otherwise only this row's visibility and the header count are redrawn, without
         * rebinding.
         */
        @Override
        public void onClick(View view) {
            boolean a=data.isO()!=1;
            if(mSetData.isStar()==1){
                if(a){
                    mPlay.play(1);
                }else {
                    mPlay.play(2);
                }
            }

            upList = mlab.setO(data.getId(), a?1:0, biaoName, upList);
            data.setO(a?1:0);
            if(isSolo!=0){
                if(mlab.getHeadUpNum(biaoName)==0){
                    isSolo=0;
                    updateUI(false);
                }else {
                    headNum.setText(mlab.getHeadNumString(biaoName));
                    setVisibility(isSolo);
                }
            }else {
                headNum.setText(mlab.getHeadNumString(biaoName));
                setVisibility(isSolo);
            }
            mFragmentL.updateUI(false);
        }
    }

    /**
     * Binds upList by position; the holders read the fragment's fields for colour, view and
     * settings, so the adapter itself keeps no state.
     */
    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {

        public TheAdapter() {

        }

        @Override
        public TheViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            return new TheViewHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(TheViewHolder holder, int i) {
            holder.Bind(upList.get(i),i);
        }

        @Override
        public int getItemCount() {
            return upList.size();
        }

        //删除
        public void delData(int num) {
            upList = mlab.delData(upList.get(num).getId(), biaoName, upList);
            if(isSolo!=0) {
                if (mlab.getHeadUpNum(biaoName) == 0) {
                    isSolo = 0;
                }
            }
            updateUI(true);
        }
    }

    /**
     * The delete result is not assigned, so the loop keeps walking the same upList, and updateUI
     * reloads it afterwards.
     */
    public void delDoneAndUpdate(){
        for(Data dda:upList){
            if(dda.isO()==1){
                mlab.delData(dda.getId(),biaoName,null);
            }
        }
        isSolo=0;
        updateUI(false);
    }
    /**
     * mode 1 is a new entry, 2 renames the list, and any other value renames an entry. Both the
     * keyboard and the button listeners are replaced, so only one mode is active at a time.
     */
    public void startInput(int mode){
        if(mode==1){
            newText.setOnEditorActionListener(mActionListener1);
            doneButton.setOnClickListener(mOnClickListener1);
        }else if(mode==2){
            //修改标题名
            newText.setOnEditorActionListener(mActionListener2);
            doneButton.setOnClickListener(mOnClickListener2);
        }else {
            newText.setOnEditorActionListener(mActionListener3);
            doneButton.setOnClickListener(mOnClickListener3);
        }
        // Hides the new button and shows the edit row, then focuses the field and asks for the
        // soft keyboard; the mode's listeners undo these steps when they close the row.
        newButton.setVisibility(View.GONE);
        newText.setVisibility(View.VISIBLE);
        newImg.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        newText.requestFocus();
        imm.showSoftInput(newText,0);
    }
    /**
     * Set once in onCreateView and attached to newText for the life of the view.
     */
    private TextWatcher mTextWatcher;
    /**
     * Vertical drag reorders and a left swipe deletes. onMove writes each swap to DataLab and
     * mirrors it in upList and in the two holders' num, so the star and delete buttons keep
     * pointing at the right rows without a rebind.
     */
    public class MyCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN , ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = viewHolder1.getAdapterPosition();
            // DataLab receives the two entries while upList still holds them at their old
            // positions, which is why this call comes before the local swap.
            mlab.TurnData(biaoName,upList.get(fromPosition),upList.get(toPosition));
            upList=dataTurn(upList,fromPosition,toPosition);
            ((TheViewHolder) viewHolder).num=toPosition;
            ((TheViewHolder) viewHolder1).num=fromPosition;
            // notifyItemMoved moves the rows without rebinding, which is why num is fixed by hand
            // above. Example: dragging from 3 to 2 leaves the dragged holder with num 2 and the
            // other holder with num 3.
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * When a drag starts, plays sound 1 if sounds are on and dims the row to 0.7 alpha;
         * clearView sets it back to 1.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                moveAudioTemp=1;
                if(mSetData.isStar()==1){ mPlay.play(1); }
                viewHolder.itemView.findViewById(R.id.holderImg).setAlpha(0.7f);
            }else if(actionState==ItemTouchHelper.ACTION_STATE_IDLE){
                if(moveAudioTemp==1){
                    moveAudioTemp=0;
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            //向左滑动删除
            if(mSetData.isStar()==1){
                mPlay.play(3);
            }
            // Uses the holder's adapter position at swipe time rather than its stored num.
            mAdapter.delData(viewHolder.getAdapterPosition());
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.findViewById(R.id.holderImg).setAlpha(1);
            super.clearView(recyclerView, viewHolder);
        }
    }

    /**
     * Paints the header and the new button with the list colour. The status bar is coloured only
     * when the setting's getX1() is below 2, and the light-status-bar flag is set only on API 23
     * and above, where that flag exists.
     */
    private void colorF5(){
            headImg.setBackgroundResource(colors.getJJJBColor(color));
            newButton.setBackgroundResource(colors.getJJJBColor(color));
        if(mSetData.getX1()<2) {
            window.setStatusBarColor(colors.getColor(color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
    /**
     * Clears all seven labels, then puts a dash on the button for index a; a value outside 1 to 7
     * leaves all of them blank.
     */
    private void colorBarF5(int a){
        colorButton1.setText("");
        colorButton2.setText("");
        colorButton3.setText("");
        colorButton4.setText("");
        colorButton5.setText("");
        colorButton6.setText("");
        colorButton7.setText("");
        switch (a){
            case 1:
                colorButton1.setText("-");
                break;
            case 2:
                colorButton2.setText("-");
                break;
            case 3:
                colorButton3.setText("-");
                break;
            case 4:
                colorButton4.setText("-");
                break;
            case 5:
                colorButton5.setText("-");
                break;
            case 6:
                colorButton6.setText("-");
                break;
            case 7:
                colorButton7.setText("-");
                break;
        }

    }

    /**
     * Rows already bound keep their delete-button state until they are bound again.
     */
    public void setF5(){
        mSetData=mlab.getSetBiao();
    }

    /**
     * Swaps the two positions in place and returns the same list; equal from and to leave it
     * unchanged.
     */
    public List<Data> dataTurn(List<Data> upList, int from, int to) {
        Data data=upList.get(from);
        upList.set(from,upList.get(to));
        upList.set(to,data);
        return upList;
    }
    /**
     * Checks names only when the setting's getX1() is 1 or 3: empty names, and names already used
     * by an entry in upList, are refused with a toast. With any other getX1(), every name passes,
     * including an empty one.
     */
    private boolean isNameAllowed(String newName){
        if(mSetData.getX1()==1||mSetData.getX1()==3) {
            if(!newName.equals("")&&newName!=null) {
                for (Data maDa : upList) {
                    // Example: renaming "Milk" to "Milk" sets reNameTemp to "Milk", so the match
                    // with itself passes; adding another "Milk" finds reNameTemp empty and is
                    // refused.
                    if (newName.equals(maDa.getNamee()) && (!newName.equals(reNameTemp))) {
                        reNameTemp="";
                        Toast.makeText(activity,"已存在同名条目", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }else {
                reNameTemp="";
                Toast.makeText(activity,"输入不得为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        reNameTemp="";
        return true;
    }
}
