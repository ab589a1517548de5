/*
 * Keeps the owner's gender in step with the radio group. The female button looks up femaleLabel in
 * genderMap, and any other checked id looks up maleLabel.
 */
package com.dalrator.sdk.ui.module.edit;

import android.widget.RadioGroup;

class RadioChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final EditUserInfoModule owner;
	
	RadioChangeListener(EditUserInfoModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) //对应的RadioButton的ID
	{
		if (checkedId == owner.femaleRadio.getId()) //female
		{
			owner.gender = (String)owner.genderMap.get(owner.femaleLabel);
		}
		else
		{
			owner.gender = (String)owner.genderMap.get(owner.maleLabel);
		}
	}
}
