/*
 * Shows account type names as list rows inside a dialog, and tapping a row stores its position as
 * the selected index and dismisses the dialog. Rows reuse their views through a ButterKnife-bound
 * holder kept in the view tag, and the divider is hidden on the last row.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

import java.util.ArrayList;

public class AccountTypesListAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  private ArrayList<String> accountTypesNames;
  /**
   * -1 means no row has been chosen yet.
   */
  private Integer mSelectedTypeIndex = -1;
  private DialogFragment dialog;

  public AccountTypesListAdapter(Context context, ArrayList<String> accountTypesNames, DialogFragment dialogFragment) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = context;
    this.accountTypesNames = accountTypesNames;
    dialog = dialogFragment;
  }

  public int getCount() {
    return accountTypesNames.size();
  }

  public Object getItem(int position) {
    return accountTypesNames.get(position);
  }

  public long getItemId(int position) {
    // Every row reports id 0, so rows are told apart by position only.
    return 0;
  }

  public Integer getSelectedTypeIndex() {
    return mSelectedTypeIndex;
  }

  public void setSelectedTypeIndex(Integer selectedTypeIndex) {
    mSelectedTypeIndex = selectedTypeIndex;
  }

  public View getView(final int position, View convertView, ViewGroup parent) {
    View vi = convertView;
    ViewHolder viewHolder;
    // A new row is inflated and its holder stored in the tag, while a recycled row reuses the
    // stored holder.
    if (convertView == null) {
      vi = inflater.inflate(R.layout.list_item_account_type, parent, false);
      viewHolder = new ViewHolder(vi);
      vi.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) vi.getTag();
    }

    String accountTypeName = accountTypesNames.get(position);
    viewHolder.accountTypeName.setText(accountTypeName);

    // Hides the divider under the final row: with three names, position 2 matches because size 3
    // equals 2 + 1.
    if (accountTypesNames.size() == position + 1) {
      viewHolder.divider.setVisibility(View.GONE);
    } else {
      viewHolder.divider.setVisibility(View.VISIBLE);
    }

    // A fresh listener is set on each bind, so a recycled view carries the position it now shows.
    vi.setOnClickListener(new OnItemClickListener(position));
    return vi;
  }

  private class OnItemClickListener implements View.OnClickListener {
    private int mPosition;

    OnItemClickListener(int position) {
      mPosition = position;
    }

    @Override
    public void onClick(View v) {
      // The index is kept in the adapter, so it can still be read through getSelectedTypeIndex
      // after the dialog closes.
      setSelectedTypeIndex(mPosition);
      dialog.dismiss();
    }
  }

  public class ViewHolder {
    @Bind(R.id.account_type_name_text_view)
    TextView accountTypeName;
    @Bind(R.id.type_divider)
    View divider;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
