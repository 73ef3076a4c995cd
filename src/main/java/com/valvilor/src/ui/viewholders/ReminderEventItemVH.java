/*
 * Displays one reminder Event as a RecyclerView row. The constructor caches skin colors, registers
 * the holder as the row's click listener and binds the views. After that, bind fills the row from
 * an event and stores it for the button handlers. Those handlers pass the stored event to the
 * listener given at construction; mark-done also passes the row's current adapter position. A done
 * event gets a struck-through title and the tertiary-colored "not done" label, while an open event
 * gets the reverse.
 */
package com.valvilor.src.ui.viewholders;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.utils.ISO8601;
import com.valvilor.src.utils.SkinUtil;
import com.valvilor.src.utils.StringEscapeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ReminderEventItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {
  /**
   * Gives a 12-hour clock with AM/PM, so 14:05 shows as "2:05 PM"; Locale.US keeps the AM/PM text
   * fixed whatever the device locale.
   */
  private SimpleDateFormat hoursFormatter = new SimpleDateFormat("h:mm a", Locale.US);

  @Bind(R.id.title) TextView title;
  @Bind(R.id.event_time) TextView eventTimeView;
  @Bind(R.id.bottom_panel) View bottomPanel;
  @Bind(R.id.mark_done_btn) Button markDoneBtn;
  @Bind(R.id.bottom_divider) View bottomDivider;

  /**
   * Set by bind; until bind runs, a button tap hands null to the listener.
   */
  private Event event;

  private final ReminderEventItemListener reminderEventItemListener;

  /**
   * Read once per holder: SECONDARY colors the "mark done" label and TERTIARY the "mark not done"
   * label.
   */
  private final int markDoneBtnTextColor;
  private final int markUnDoneBtnTextColor;

  private final int bottomPanelBtnHeight;

  public ReminderEventItemVH(View itemView, Context context, ReminderEventItemListener reminderEventItemListener) {
    super(itemView);

    this.reminderEventItemListener = reminderEventItemListener;

    markDoneBtnTextColor = SkinUtil.getColor(SkinUtil.SECONDARY);
    markUnDoneBtnTextColor = SkinUtil.getColor(SkinUtil.TERTIARY);

    bottomPanelBtnHeight = context.getResources().getDimensionPixelSize(R.dimen.item_bottom_btn_height);

    itemView.setOnClickListener(this);

    // Must run before bind(Event), which dereferences every bound view field.
    ButterKnife.bind(this, itemView);
  }

  public void bind(Event event) {
    this.event = event;

    // Stays empty when the start time fails to parse, so a recycled row shows no time rather than
    // the previous event's time.
    String startTime = "";

    Calendar startTimeCalendar = null;
    try {
      startTimeCalendar = ISO8601.toCalendar(event.getStartTime());
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if (startTimeCalendar != null) {
      // An all-day event still needs a parsable start time to get this label.
      if (event.isAllDay()) {
        startTime = "All Day";
      } else {
        startTime = hoursFormatter.format(startTimeCalendar.getTime());
      }
    }

    String eventName = event.getName();
    // Escape '<' so Html.fromHtml shows it as literal text
    eventName = StringEscapeUtils.unescapeJava(eventName).replace("<", "&lt;");

    // With the '<' escaped, a name such as "a<b" shows as "a<b" instead of being read as a tag.
    title.setText(Html.fromHtml(eventName));

    eventTimeView.setText(startTime);

    // The strike-through flag is OR'd in or masked out, so the title's other paint flags are kept
    // and a recycled row loses the strike when it is reused for an open event.
    if (event.isDone()) {
      markDoneBtn.setText(R.string.mark_not_done);
      markDoneBtn.setTextColor(markUnDoneBtnTextColor);
      title.setPaintFlags(title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    } else {
      markDoneBtn.setText(R.string.mark_done);
      markDoneBtn.setTextColor(markDoneBtnTextColor);
      title.setPaintFlags(title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
  }

  @Override
  public void onClick(View view) {
  }

  @OnClick(R.id.mark_done_btn)
  void onMarkDoneClick() {
    // getAdapterPosition gives the row's current position, which is RecyclerView.NO_POSITION (-1)
    // while the item is being removed or layout is pending.
    reminderEventItemListener.onMarkDoneClick(event, getAdapterPosition());
  }

  @OnClick(R.id.edit_btn)
  void onEditeClick() {
    reminderEventItemListener.onEditClick(event);
  }

  /**
   * Moves a view's top margin linearly from start to end; for example, start 0 and end 48 at
   * interpolatedTime 0.5 give a margin of 24. The view's layout params must be
   * RelativeLayout.LayoutParams, or the cast throws.
   */
  private class ExpandAnimation extends Animation {

    private final View view;
    private final int startTopMargin;
    private final int deltaTopMargin;

    public ExpandAnimation(View view, int startTopMargin, int endTopMargin) {
      this.view = view;
      this.startTopMargin = startTopMargin;
      this.deltaTopMargin = endTopMargin - startTopMargin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
      lp.topMargin = (int) ((startTopMargin) + (deltaTopMargin * interpolatedTime));
      view.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
      // True because changing the margin moves the view's bounds.
      return true;
    }
  }

  /**
   * Empty implementations, so a subclass overrides only the callbacks it needs.
   */
  private static class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  }

  /**
   * Receives the event stored by the last bind.
   */
  public interface ReminderEventItemListener {
    void onEditClick(Event event);
    void onMarkDoneClick(Event event, int i);
  }
}
