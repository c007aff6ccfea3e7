/*
 * Displays a class's name, description, trainer name and trainer introduction from a
 * ClassInfoObject passed in the arguments under "data".
 */
package com.demo.hdks.ui.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.hdks.R;
import com.demo.hdks.base.BaseFragment;
import com.demo.hdks.entity.ClassInfoObject;

public class ClassIntroFragment extends BaseFragment {

    TextView classNameTxt, classTxt, teacherNameTxt, teacherTxt;
    LinearLayout layout;

    private ClassInfoObject object;

    @Override
    protected void processLogic() {
        // Without the "data" argument the four text views keep whatever the layout gives them.
        if(object!=null){
            classNameTxt.setText(object.getName());
            classTxt.setText(object.getInstruction());
            teacherNameTxt.setText(object.getTrainername());
            teacherTxt.setText(object.getIntroduce());
        }
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        if(bundle.containsKey("data")){
            // Read only when the key is present, so object stays null otherwise.
            object=bundle.getParcelable("data");
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_class_intro;
    }
}
