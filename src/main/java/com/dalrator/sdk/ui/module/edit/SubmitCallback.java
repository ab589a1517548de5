/*
 * Reads the JSON reply to the organization submit. A "result" of "ok" shows a success toast and
 * calls ActivityStack.readdTop. A missing or different result, or a reply that does not parse,
 * shows a failure toast.
 */
package com.dalrator.sdk.ui.module.edit;

import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.ui.module.audit.AuditTask;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitCallback implements AuditTask.ResultCallback
{
	final OrganizationEditModule owner;
	
	SubmitCallback(OrganizationEditModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onResult(String response)
	{
		try
		{
			// A response that is not a JSON object throws JSONException and ends in the failure
			// toast below.
			JSONObject object = new JSONObject(response);
			if (object.has("result"))
			{
				String result = object.getString("result");
				if (result.equals("ok"))
				{
					// 成功
					Toast.makeText(owner.context, "提交成功", Toast.LENGTH_SHORT).show();
					ActivityStack.readdTop();
				}
				else
				{
					Toast.makeText(owner.context, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(owner.context, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Toast.makeText(owner.context, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
}
