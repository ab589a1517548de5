/*
 * Screen that lists every field declared on a new ApiConfig instance and its value in one
 * TextView. Each field is read by reflection after being made accessible, and its previous
 * accessibility flag is then restored. A field whose read throws is shown with the value null.
 */
package com.dalrator.sdk.ui.stage;

import android.os.Bundle;
import android.widget.TextView;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

import java.lang.reflect.Field;

public class DalratorShowConfig extends DalratorActivity {

    TextView configView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIndex
                .lookupId("R.layout.showconfig"));
        configView = (TextView) findViewById(ResourceIndex
                .lookupId("R.id.showconfig"));
        ApiConfig apiConfig = new ApiConfig();
        // getDeclaredFields includes private and static fields of ApiConfig, but not inherited
        // ones.
        Field[] fields = apiConfig.getClass().getDeclaredFields();
        String configInfo = "";
        for (Field field : fields) {
            String name = field.getName();
            boolean isAccess = field.isAccessible();
            field.setAccessible(true);
            Object value = null;
            try {
                // For a static field, the instance argument is ignored and the class value is
                // read.
                value = field.get(apiConfig); 
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Restores the flag saved before the read.
            field.setAccessible(isAccess);
            // A field x holding 5 appends "x = 5;" plus two newlines, so entries are separated by
            // a blank line.
            configInfo = configInfo + name+" = "+value+";"+"\n"+"\n";
          }
        configView.setText(configInfo);
    }
}
