/*
 * Collects a date of birth from three number pickers, refuses placeholder or non-positive ages,
 * records in shared preferences that a birthday was entered, starts an interstitial ad load and
 * then opens MainActivity. onCreate builds the year, month and day pickers, and each one fills its
 * own string array. The submit handler later reads each picker's value as an index into that same
 * array, so the arrays and the picker ranges must stay in step. Index 0 of every array is an
 * all-zero placeholder that parses to 0 and means "not chosen".
 */
package com.valdevel.pendingpaymentsdiary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class DobAct extends AppCompatActivity {
    /**
     * These are created by setYear, setMonth and setDay during onCreate.
     */
    NumberPicker picker_Year,picker_Month,picker_Day;
    /**
     * The sizes 121, 13 and 32 are one placeholder plus 120 years (1900 to 2019), 12 months and 31
     * days.
     */
    final String[] displayedValues_Year = new String[121];
    final String[] displayedValues_Month = new String[13];
    final String[] displayedValues_Day = new String[32];
    Activity activity;
    Button submit;
    RelativeLayout title,loadingLay;
    TextView setTxt;
    Inter_Manage interManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, because the platform throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dob);
        activity = this;

        submit = findViewById(R.id.submit);
        loadingLay = findViewById(R.id.loadingLay);

        title = findViewById(R.id.title);
        setTxt = findViewById(R.id.setTxt);

        // All three pickers must exist before the submit listener can run, since onClick reads
        // every one of them.
        setYear();
        setMonth();
        setDay();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getValue ranges from 0 to length-1, so it indexes the array directly. For
                // example, index 5 on the month picker yields "5", which parses to 5.
                int day = Integer.parseInt(displayedValues_Day[picker_Day.getValue()]);
                int month = Integer.parseInt(displayedValues_Month[picker_Month.getValue()]);
                int year = Integer.parseInt(displayedValues_Year[picker_Year.getValue()]);
                // A picker left on its placeholder parses to 0 and is refused here, before getAge
                // runs.
                if (day == 0 || month == 0 || year == 0){
                    Toast.makeText(DobAct.this, "Set correct age", Toast.LENGTH_SHORT).show();
                }else {
                    int age = Integer.parseInt(getAge(year,month,day));
                    // An age of 0 (a birth date less than a year ago) or a negative age (a date in
                    // the future) is refused.
                    if (age <= 0){
                        Toast.makeText(DobAct.this, "Set correct age", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Disabling the button and showing the loading layout stop a second tap
                        // from repeating the work before finish takes effect.
                        submit.setEnabled(false);
                        loadingLay.setVisibility(View.VISIBLE);
                        SharedPreferences preferences = getSharedPreferences("BirthdayEnter", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("Check","Yes");
                        // commit writes synchronously, so the flag is stored before the next
                        // activity starts.
                        editor.commit();
                        interManage = new Inter_Manage(DobAct.this);
                        // The load is asynchronous. Its result lands in Inter_Manage's static
                        // field after this activity has finished, and any Inter_Manage instance
                        // can then read it.
                        interManage.requestAd();
                        Intent intent = new Intent(DobAct.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        });


    }

    /**
     * Returns the whole years from the date of birth to now, as a string that the caller parses
     * back to an int. Example: birth month 5, day 20, and today month 3 of a year 30 later. The
     * year difference is 30, and because zero-based month 2 is less than 4, the result is 29.
     */
    private String getAge(int year, int month, int day) {

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Calendar months are zero-based, so the picker's 1..12 become 0..11. The time of day from
        // getInstance is left as is and is never compared.
        dob.set(year, month-1, day);

        int ageYear = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Subtract one year when this year's birthday has not come yet. Month and day are compared,
        // not day of year, which differs by one after February between leap and other years.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            ageYear--;
        }

        return String.valueOf(ageYear);
    }

    // Recolours the picker's private selection divider through reflection.
    private void setDividerColor(NumberPicker picker, int color) {

        // If no field has this name, the loop ends and the picker keeps its default divider. Any
        // exception is only printed.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first matching field.
                break;
            }
        }
    }

    public void setYear() {

        LinearLayout linearLayout = findViewById(R.id.lin3);

        picker_Year = new NumberPicker(this);
        // check is false only on the first pass, so index 0 gets the placeholder and real values
        // start at index 1.
        boolean check = false;
        int value = 1900;
        for (int i = 0; i < displayedValues_Year.length; i++) {
            if (check == false) {
                displayedValues_Year[i] = "0000";
                check = true;
            }
            else {
                displayedValues_Year[i] = String.valueOf(value);
                value += 1;
            }
        }
        picker_Year.setMinValue(0);
        // The maximum is length-1 so that every index has a displayed string; setDisplayedValues
        // needs at least max-min+1 entries.
        picker_Year.setMaxValue(displayedValues_Year.length-1);

        picker_Year.setBackgroundColor(Color.WHITE);
        // The divider is white like the background, so it does not show.
        setDividerColor(picker_Year,Color.WHITE);
        picker_Year.setDisplayedValues(displayedValues_Year);
        picker_Year.setSelected(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than by typing.
        picker_Year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        picker_Year.setGravity(Gravity.CENTER);
        picker_Year.setLayoutParams(param);

        // The picker is built in code and added to a container from the layout, not declared in
        // the layout XML.
        linearLayout.addView(picker_Year);

    }
    /**
     * Uses the same construction as setYear, for months 1 to 12, in container lin2.
     */
    public void setMonth() {

        LinearLayout linearLayout = findViewById(R.id.lin2);

        picker_Month = new NumberPicker(this);
        boolean check = false;
        int value = 1;
        for (int i = 0; i < displayedValues_Month.length; i++) {
            if (check == false) {
                displayedValues_Month[i] = "00";
                check = true;
            }
            else {
                displayedValues_Month[i] = String.valueOf(value);
                value += 1;
            }
        }
        picker_Month.setMinValue(0);
        picker_Month.setMaxValue(displayedValues_Month.length-1);

        setDividerColor(picker_Month,Color.WHITE);
        picker_Month.setBackgroundColor(Color.WHITE);
        picker_Month.setDisplayedValues(displayedValues_Month);
        picker_Month.setSelected(false);
        picker_Month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        picker_Month.setGravity(Gravity.CENTER);
        picker_Month.setLayoutParams(param);

        linearLayout.addView(picker_Month);

    }
    /**
     * Uses the same construction again, for days 1 to 31, in container lin.
     */
    public void setDay() {

        LinearLayout linearLayout = findViewById(R.id.lin);

        picker_Day = new NumberPicker(this);
        boolean check = false;
        int value = 1;
        for (int i = 0; i < displayedValues_Day.length; i++) {
            if (check == false) {
                displayedValues_Day[i] = "00";
                check = true;
            }
            else {
                displayedValues_Day[i] = String.valueOf(value);
                value += 1;
            }
        }
        picker_Day.setMinValue(0);
        picker_Day.setMaxValue(displayedValues_Day.length-1);
        setDividerColor(picker_Day,Color.WHITE);
        picker_Day.setBackgroundColor(Color.WHITE);
        picker_Day.setDisplayedValues(displayedValues_Day);
        picker_Day.setSelected(false);
        picker_Day.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        picker_Day.setGravity(Gravity.CENTER);
        picker_Day.setLayoutParams(param);

        linearLayout.addView(picker_Day);

    }

    /**
     * Back does not return to an earlier screen. It opens the home screen, and finishAffinity
     * closes every activity in this task with the same affinity.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finishAffinity();

    }
}
