/*
 * Shows each stored payment record as a card. It splits the record string into its seven fields,
 * fills the card's text views and computes the balance as bill minus paid, shown on red while
 * money is still owed and on the ok colour otherwise. A long press copies what the card shows,
 * plus its row id, into the Details shared preferences and makes MainActivity.editorPortion
 * visible if that view exists. The activity given to the constructor is used for inflating,
 * colours and preferences.
 */
package com.valdevel.pendingpaymentsdiary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

	Activity activity;
	public ArrayList<String> recordList;
	/**
	 * Every bind overwrites this, so after scrolling it holds the id of the last bound row rather
	 * than any particular card's; each card keeps its own id in the name view's tag.
	 */
	String column;

	public RecyclerViewAdapter(Activity activity, ArrayList<String> recordList){
    	this.activity = activity;
		this.recordList = recordList;

	}
    public RecyclerViewAdapter() {
    }


    /**
     * Looks up each card's views once, when the holder is created, so each bind only sets text and
     * colours.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mDate;
        TextView mName;
        TextView mPhone;
        TextView mDetail;
        TextView mBill;
        TextView mPaid;
        TextView mBalance;
        RelativeLayout balLay;
		CheckBox checkbox;
		CardView cardview1;
        public ViewHolder(View view) {
            super(view);
            mDate = view.findViewById(R.id.date);
            mName = view.findViewById(R.id.name);
            mPhone = view.findViewById(R.id.phoneNumber);
            mDetail = view.findViewById(R.id.detail_rep);
            mBill = view.findViewById(R.id.bill);
            mPaid = view.findViewById(R.id.paid);
            mBalance = view.findViewById(R.id.balance);
            balLay = view.findViewById(R.id.balLay);
			cardview1 = view.findViewById(R.id.cardview1);

        }
    }


    @Override
    public int getItemCount() {
        return recordList.size();
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layoutId = R.layout.recyclerview;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(layoutId, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder Vholder, final int position) {

		// Each record is the comma-joined string built by DB_FUNC.getAllRecords, so the indices
		// below must keep that field order: date, name, detail, bill, paid, row id, phone. The limit
		// of 7 keeps the last field, the phone, whole even when it is blank or holds a comma.
		String record_val = recordList.get(position);
		String val[] = record_val.split(",", 7);

		String date = val[0];
		String name = val[1];
		String detail = val[2];
		String bill = val[3];
		String paid = val[4];
		column = val[5];
		String phone = val[6];

        // Holders are reused, so the row id is stored on the view itself, and the long-press
        // listener reads it back from here when the press happens.
        Vholder.mName.setTag(column);
		Vholder.mDate.setText(date);
		Vholder.mName.setText(name);
		Vholder.mPhone.setText(phone);
		Vholder.mDetail.setText(detail);
		Vholder.mBill.setText(bill);
		Vholder.mPaid.setText(paid);

		// The text views already show the raw values, so a blank amount stays blank on screen but
		// counts as 0 in the sum.
		if (bill.equals("")){
			bill="0";
		}
		if (paid.equals("")){
			paid="0";
		}

		String p;
		// When neither amount has a dot, the sum is done in int: bill "500" and paid "200" give
		// 300 on red. The amounts must be plain numbers, because parseInt and parseDouble throw on
		// other text.
		if (!(bill.contains(".")) && !(paid.contains("."))){
			int a = Integer.parseInt(bill)-Integer.parseInt(paid);
			if (a>0){
				Vholder.balLay.setBackgroundResource(R.color.red);
				Vholder.mBalance.setTextColor(activity.getResources().getColor(R.color.white));

			}else {
				// A zero or negative balance, such as paid above bill, counts as settled.
				Vholder.balLay.setBackgroundResource(R.color.ok);
				Vholder.mBalance.setTextColor(activity.getResources().getColor(R.color.white));

			}
			p = String.valueOf(a);
		}else {
			// If either amount has a dot, both go through double: "10.5" minus "4" gives 6.5.
			double a = Double.parseDouble(bill)-Double.parseDouble(paid);
			if (a>0){
				Vholder.balLay.setBackgroundResource(R.color.red);
				Vholder.mBalance.setTextColor(activity.getResources().getColor(R.color.white));
			}else {
				Vholder.balLay.setBackgroundResource(R.color.ok);
				Vholder.mBalance.setTextColor(activity.getResources().getColor(R.color.white));
			}

			DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
			// Shows at most two decimals and no trailing zeros, and the US symbols force a dot
			// separator whatever the device locale. So 10.0 - 4 prints as 6, and 0.125 prints as
			// 0.12 under the default half-even rounding.
			DecimalFormat df = new DecimalFormat("##.##",symbols);
			p = df.format(a);

		}
		Vholder.mBalance.setText(p);

            // The listener reads the card's views when the press happens, so it copies whatever
            // the holder was last bound to.
            Vholder.cardview1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {


                    // If there is no editor view, the press does nothing.
                    if(MainActivity.editorPortion!=null){

                        MainActivity.editorPortion.setVisibility(View.VISIBLE);

                        String columnS = String.valueOf(Vholder.mName.getTag());
                        String dateS = String.valueOf(Vholder.mDate.getText());
                        String nameS = String.valueOf(Vholder.mName.getText());
                        String phoneS = String.valueOf(Vholder.mPhone.getText());
                        String detailS = String.valueOf(Vholder.mDetail.getText());
                        String billS = String.valueOf(Vholder.mBill.getText());
                        String paidS = String.valueOf(Vholder.mPaid.getText());
                        String balanceS = String.valueOf(Vholder.mBalance.getText());

                        SharedPreferences detail = activity.getSharedPreferences("Details", Context.MODE_PRIVATE);
                        SharedPreferences.Editor myEdit = detail.edit();
                        myEdit.putString("date", dateS);
                        myEdit.putString("name", nameS);
                        myEdit.putString("detail", detailS);
                        myEdit.putString("bill", billS);
                        myEdit.putString("paid", paidS);
                        myEdit.putString("balance", balanceS);
                        myEdit.putString("phone",phoneS);
                        myEdit.putString("column",columnS);
                        // commit writes synchronously, so the values are stored before the
                        // listener returns.
                        myEdit.commit();

                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            isHeader(position);




	}


	/**
	 * True only for position 0.
	 */
	public boolean isHeader(int position) {
		if (position == 0) {
			return true;
		} else {
			return false;
		}
	}

}
