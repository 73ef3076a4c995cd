/*
 * Lists the choices of a survey question as checkbox-and-text rows, optionally followed by one
 * extra custom row whose text the user types. Selection is stored on the Choice objects through
 * isSelected, not in the views. Checkbox changes and text edits write to the choices, then
 * updateCurrentListItems copies the choice states back to the visible checkboxes. In single-choice
 * mode, setSingleSelection clears the other choices and treats an empty id as the custom choice.
 * The list and the custom choice are exposed through getters so the caller can read the answer.
 */
package com.valvilor.src.ui.adapters.survey;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Choice;
import com.valvilor.src.ui.views.customfont.APEditText;
import com.valvilor.src.utils.UIUtils;

import java.util.List;

public class SurveyChoicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null when the second constructor is used; updateCurrentListItems then falls back to a posted
     * notifyDataSetChanged.
     */
    private RecyclerView recyclerView;
    private final boolean singleChoice;
    private List<Choice> items;

    private final boolean withCustomChoice;
    /**
     * Backs the extra last row; the selection code treats a choice with an empty id as this custom
     * one.
     */
    private Choice customChoice = new Choice();
    /**
     * A stored answer text that is copied into the custom row on its first bind and then set to
     * null.
     */
    private String customAnswer;
    private boolean anySelected;
    /**
     * Set once the text watcher sees an edit, so a stored answer no longer overwrites text the
     * user typed.
     */
    private boolean isCustomAnswer;

    public SurveyChoicesAdapter(Context context, RecyclerView recyclerView, List<Choice> items,
                                boolean withCustomChoice, boolean singleChoice,
                                String customAnswer) {
        this.context = context;
        this.singleChoice = singleChoice;
        this.recyclerView = recyclerView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.withCustomChoice = withCustomChoice;
        this.customAnswer = customAnswer;
    }

    /**
     * This constructor leaves recyclerView null.
     */
    public SurveyChoicesAdapter(Context context, List<Choice> items,
                                boolean withCustomChoice, boolean singleChoice,
                                String customAnswer) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.singleChoice = singleChoice;
        this.items = items;
        this.withCustomChoice = withCustomChoice;
        this.customAnswer = customAnswer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_item_survey_choice, parent, false);
        return new ChoiceVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 3 choices and a custom row, positions 0 to 2 map to the list and position 3 maps to
        // customChoice.
        boolean isCustom = withCustomChoice && position == items.size();
        Choice item = isCustom ? customChoice : items.get(position);
        ((ChoiceVH) holder).bind(item, isCustom);
    }

    @Override
    public int getItemCount() {
        // The custom row adds one to the count, for example 3 choices give 4 rows.
        return items.size() + (withCustomChoice ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public boolean withCustomChoice() {
        return withCustomChoice;
    }

    public List<Choice> getItems() {
        return items;
    }

    public Choice getCustomChoice() {
        return customChoice;
    }

    class ChoiceVH extends RecyclerView.ViewHolder {

        @Bind(R.id.content_layout) View contentPanel;
        @Bind(R.id.name) EditText editText;
        @Bind(R.id.check_box) CheckBox checkBox;

        private Choice choice;
        private TextWatcher textWatcher;

        public ChoiceVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // A tap on the text of a regular choice toggles its checkbox; the custom choice keeps normal editing
        class CustomEditTextTouchListener implements View.OnTouchListener {
            /**
             * Touch state for one gesture; mClick stays true only while the finger has not moved
             * beyond the slop.
             */
            private boolean mClick;
            private float mDownX;
            private float mDownY;
            private int mSlop;
            private boolean custom;

            public CustomEditTextTouchListener(boolean custom) {
                this.custom = custom;
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        ViewConfiguration vc = ViewConfiguration.get(context);
                        // The slop is read on each down from the platform's ViewConfiguration, in
                        // pixels for this display.
                        mSlop = vc.getScaledTouchSlop();
                        mClick = true;
                        mDownX = motionEvent.getRawX();
                        mDownY = motionEvent.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float diff = (motionEvent.getRawX() - mDownX);
                        float diffY = (motionEvent.getRawY() - mDownY);
                        // Once movement reaches the slop on either axis, mClick stays false until
                        // the next down; with a slop of 16 a 20-pixel move across ends the tap.
                        if (mClick && Math.abs(diff) < mSlop && Math.abs(diffY) < mSlop) {
                            mClick = true;
                        } else {
                            mClick = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A tap on a regular row flips its checkbox, which runs onCheckedChanged
                        // through the bound listener.
                        if (mClick) {
                            if (!custom) {
                                checkBox.setChecked(!checkBox.isChecked());
                            }
                        }
                        mClick = false;
                        mDownX = 0;
                        mDownY = 0;
                        break;
                    }
                }
                // True consumes the touch on regular rows, whose text is not focusable; false lets
                // the custom row's EditText take the touch and place the cursor.
                return custom ? false : true;
            }
        }

        public void bind(Choice choice, boolean isCustomItem) {
            this.choice = choice;
            // A new listener is set on each bind because holders are recycled between regular and
            // custom positions.
            editText.setOnTouchListener(new CustomEditTextTouchListener(isCustomItem));
            if (isCustomItem) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                // The stored answer is copied into the custom choice once, unless the user has
                // already typed, which sets isCustomAnswer. It also marks the custom choice selected.
                if (!TextUtils.isEmpty(customAnswer) && !isCustomAnswer) {
                    choice.setContent(customAnswer);
                    choice.setSelected(true);
                    editText.setText(customAnswer);
                    editText.setSelection(editText.getText().length());
                    customAnswer = null;
                }
                ((APEditText) editText).setOnEditTextImeBackListener(new APEditText.EditTextImeBackListener() {
                    @Override
                    public void onImeBack(APEditText ctrl, String text) {
                        notifyDataSetChanged();
                    }
                });
                editText.setHint(R.string.other_please_specify);
            } else {
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                editText.clearFocus();
                editText.setHint("");
            }

            // If a recycled checkbox shows another state, this setChecked fires onCheckedChanged,
            // which writes the same value back to the choice and refreshes the visible rows.
            checkBox.setChecked(choice.isSelected());
            // Removing the last watcher keeps watchers from piling up on the recycled EditText and
            // each firing on every edit.
            if (textWatcher != null) {
                editText.removeTextChangedListener(textWatcher);
            }
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the holder's current choice field rather than a captured one, so after
                    // a rebind edits go to the newly bound choice.
                    Choice choice = ChoiceVH.this.choice;
                    choice.setContent(s.toString());
                    isCustomAnswer = true;
                    // Typing into an unselected row selects it; for the custom row, with its empty
                    // id, setSingleSelection deselects every listed choice whose id is not empty
                    // and marks the custom choice selected.
                    if (!choice.isSelected()) {
                        updateSelection();
                        if (singleChoice) {
                            setSingleSelection(choice);
                        } else {
                            choice.setSelected(true);
                        }
                        updateCurrentListItems();
                    }
                    // Clearing the text deselects the choice; the setChecked(false) then fires
                    // onCheckedChanged with false, which matches the stored state.
                    if (s.length() == 0 && choice.isSelected()) {
                        choice.setSelected(false);
                        checkBox.setChecked(false);
                    }
                }
            };
            // The text is set before the watcher is added, so loading saved content does not count
            // as user typing.
            editText.setText(choice.getContent());
            editText.addTextChangedListener(textWatcher);
        }

        @OnCheckedChanged(R.id.check_box)
        void onCheckedChanged(boolean isChecked) {
            String choiceId = choice.getId();
            // Read before the overwrite so the keyboard opens only when a choice goes from
            // unchecked to checked.
            boolean originalSelectedValue = choice.isSelected();
            choice.setSelected(isChecked);
            updateSelection();

            // An empty id marks the custom choice; the keyboard is shown only when the context is
            // an Activity, which UIUtils.setImeVisibility takes.
            if (isChecked && !originalSelectedValue && TextUtils.isEmpty(choiceId) && context instanceof Activity) {
                editText.requestFocus();
                UIUtils.setImeVisibility((Activity) context, editText, true);
            }

            // Unchecking in single mode leaves the other choices as they are.
            if (singleChoice && isChecked) {
                setSingleSelection(choice);
            }
            updateCurrentListItems();
        }

        /**
         * Sets just the checkboxes of visible holders from the choice states and leaves their text
         * and focus alone.
         */
        private void updateCurrentListItems() {
            // The notify is posted because onCheckedChanged can run during bind, and RecyclerView
            // throws if notified while it is computing a layout.
            if (recyclerView == null) {
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        SurveyChoicesAdapter.this.notifyDataSetChanged();
                    }
                });
                return;
            }
            LinearLayoutManager lm = ((LinearLayoutManager) recyclerView.getLayoutManager());
            // Both return -1 when nothing is visible; the loop then tries only position -1, which
            // the range check skips.
            int fvi = lm.findFirstVisibleItemPosition();
            int lvi = lm.findLastVisibleItemPosition();
            for (int position = fvi; position <= lvi; position++) {
                ChoiceVH vh = (ChoiceVH) recyclerView.findViewHolderForAdapterPosition(position);

                boolean isCustom = withCustomChoice && position == items.size();
                Choice choice = isCustom ? customChoice : null;
                if (choice == null) {
                    if (position < 0 || position >= items.size()) {
                        continue;
                    }
                    choice = items.get(position);
                }
                if (vh != null && choice != null) {
                    // This setChecked fires the holder's onCheckedChanged only when its state
                    // differs, and that call refreshes the rows again; it stops once every visible
                    // box matches its choice.
                    vh.checkBox.setChecked(choice.isSelected());
                }
            }
        }
    }

    /**
     * Sets anySelected when any listed choice or the custom choice is selected.
     */
    private void updateSelection() {
        anySelected = false;
        for (Choice c : items) {
            if (c.isSelected()) {
                anySelected = true;
                break;
            }
        }
        anySelected = anySelected || customChoice.isSelected();
    }

    /**
     * With id "12", every listed choice with another id and the custom choice are deselected, and
     * choice "12" is left as the caller set it. With an empty id, every listed choice with a
     * non-empty id is deselected and the custom choice is selected. A listed choice with a null id
     * makes equals throw.
     */
    private void setSingleSelection(Choice choice) {
        String id = choice.getId();
        for (Choice i : items) {
            if (!i.getId().equals(id))
                i.setSelected(false);
        }
        if (TextUtils.isEmpty(id)) {
            customChoice.setSelected(true);
        } else {
            customChoice.setSelected(false);
        }
    }
}
