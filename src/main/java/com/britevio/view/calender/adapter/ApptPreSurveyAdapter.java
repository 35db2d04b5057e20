/*
 * Binds pre-survey categories as collapsible rows, each holding that category's questions, in one
 * of two modes chosen at construction. In view mode (isFromView) each question shows as a
 * read-only question and answer pair, and the header colour reflects the category's answer count.
 * In edit mode each question gets a widget by its type: type "1" opens an option popup, type "2"
 * is a Yes/No toggle, and any other type is a text field. Every edit is written straight into the
 * Question objects of the shared data list, which getData hands back to the caller. Tapping a
 * header shows or hides its question container.
 */
package com.britevio.view.calender.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ApptTblRowPreSurveyBinding;
import com.britevio.ppp.model.ServiceCall.PreSurvey;
import com.britevio.ppp.model.ServiceCall.Question;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The item count is the size of data, and each row is looked up by adapter position, so the list
 * must not change size behind the adapter's back.
 */
public class ApptPreSurveyAdapter extends RecyclerView.Adapter<ApptPreSurveyAdapter.ViewHolder> implements  View.OnClickListener {
    Context ctx;

    public ArrayList<PreSurvey> data;
    boolean isFromView;
    boolean isPhoneApp;

    public ApptPreSurveyAdapter(Context ctx, ArrayList<PreSurvey> data, boolean isFromView, boolean isPhoneApp) {
        this.ctx = ctx;
        this.data = data;
        this.isFromView = isFromView;
        this.isPhoneApp = isPhoneApp;
    }

    private LayoutInflater layoutInflater;

    @Override
    public void onClick(View view) {
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // Each row is one category header plus an empty container (llPreSurveyBottomContainer)
        // that the bind step fills with question views.
        ApptTblRowPreSurveyBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_pre_survey, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row gets its own inflated question views, listeners and tag-based expand state, so
        // the holder is marked as not to be recycled and is never reused for another position.
        holder.setIsRecyclable(false);
        if (isFromView) {
            holder.binding.tvCategory.setText(data.get(position).getPresurveyCategoryName());
            // The header is highlighted only when the answer count is exactly "1", ignoring case;
            // any other value, such as "0" or "2", gets the disabled colour.
            if(data.get(holder.getAdapterPosition()).getAnswerCount().equalsIgnoreCase("1")) {
                if(isPhoneApp) {
                    holder.binding.rlPreQuestions.setBackgroundColor(ctx.getResources().getColor(R.color.phone_blue));
                } else {
                    holder.binding.rlPreQuestions.setBackgroundColor(ctx.getResources().getColor(R.color.recommendation));
                }
            }else {
                holder.binding.rlPreQuestions.setBackgroundColor(ctx.getResources().getColor(R.color.disabled));
            }
            // The header text colour and the expand icon depend only on isPhoneApp, so they stay
            // readable on the chosen background; here the icon is always the collapsed (add)
            // variant.
            if(isPhoneApp){
                holder.binding.tvCategory.setTextColor(ctx.getResources().getColor(R.color.white));
                holder.binding.ivExpPreQuest.setImageResource(R.drawable.ic_add_24_white);
            }else {
                holder.binding.tvCategory.setTextColor(ctx.getResources().getColor(R.color.black));
                holder.binding.ivExpPreQuest.setImageResource(R.drawable.ic_add_black);
            }

            setQuestionAndAnswerForAppointmentView(holder);
        } else {
            holder.binding.tvCategory.setText(data.get(position).getPresurveyCategoryName());
            setQuestions(holder);
        }

        // The header's tag holds the expand state: null means collapsed, 1 means expanded. Each
        // tap flips the tag, the container visibility and the icon together.
        holder.binding.rlPreQuestions.setOnClickListener(view -> {
            if (holder.binding.rlPreQuestions.getTag() == null) {
                holder.binding.rlPreQuestions.setTag(1);
                holder.binding.llPreSurveyBottomContainer.setVisibility(View.VISIBLE);
                if(isFromView){
                    if (isPhoneApp) {
                        holder.binding.ivExpPreQuest.setImageResource(R.drawable.ic_minimize_24_white);
                    } else {
                        holder.binding.ivExpPreQuest.setImageResource(R.drawable.ic_minimize_24_black);
                    }
                }else {
                    // In edit mode the icons are always the white variants, whatever isPhoneApp
                    // is.
                    holder.binding.ivExpPreQuest.setImageResource(R.drawable.ic_minimize_24_white);
                }

            } else {
                holder.binding.rlPreQuestions.setTag(null);
                holder.binding.llPreSurveyBottomContainer.setVisibility(View.GONE);
                if(isFromView){
                    if (isPhoneApp) {
                        holder.binding.ivExpPreQuest.setImageResource(R.drawable.ic_add_24_white);
                    } else {
                        holder.binding.ivExpPreQuest.setImageResource(R.drawable.ic_add_black);
                    }
                }else {
                    holder.binding.ivExpPreQuest.setImageResource(R.drawable.ic_add_24_white);
                }

            }
        });
    }

    /**
     * Rebuilds the editable question views for the bound category, with one inflated child per
     * question, in list order.
     */
    private void setQuestions(ViewHolder holder) {
        // Clearing first means a second bind of the same holder does not append a second copy of
        // every question.
        holder.binding.llPreSurveyBottomContainer.removeAllViews();
        for (int i = 0; i < data.get(holder.getAdapterPosition()).getQuestions().size(); i++) {
            Question question = data.get(holder.getAdapterPosition()).getQuestions().get(i);
            if (question.getPresurveyQuestionType().equalsIgnoreCase("1")) {
                View view = layoutInflater.inflate(R.layout.appt_tbl_row_pre_survey_qst_type1, null);
                ((TextView) view.findViewById(R.id.tvQuestion)).setText(question.getPresurveyQuestionName());
                TextView answerView = ((TextView) view.findViewById(R.id.tvAnswer));
                answerView.setText(question.getAnswer());
                // The tag keeps the current answer ID next to the displayed answer text; the popup
                // replaces both when an option is picked.
                answerView.setTag(question.getAnswerID());
                // Lambdas need an effectively final copy of the loop index, and it is the index
                // that finds this question again in the model when the listener fires.
                int finalI = i;
                answerView.setOnClickListener(v -> {
                    // The options are turned into JSON objects on every tap, and the position is
                    // read at tap time, not at bind time.
                    showPopup(answerView, getOptions(question.getOptions()), holder.getAdapterPosition(), finalI);
                });
                holder.binding.llPreSurveyBottomContainer.addView(view);

            } else if (question.getPresurveyQuestionType().equalsIgnoreCase("2")) {
                View view = layoutInflater.inflate(R.layout.appt_tbl_row_pre_survey_qst_type2, null);
                ((TextView) view.findViewById(R.id.tvQuestion)).setText(question.getPresurveyQuestionName());
                ToggleButton button = ((ToggleButton) view.findViewById(R.id.tbAnswer));
                // Only an answer ID of "1" starts the toggle checked; any other ID, including "0",
                // starts it unchecked.
                if(question.getAnswerID().equalsIgnoreCase("1")) {
                    button.setChecked(true);
                } else {
                    button.setChecked(false);
                }
                int finalI = i;
                // A toggle writes both fields as a pair: checked gives "Yes"/"1" and unchecked
                // gives "No"/"0", matching the ID test used when the row is bound.
                button.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        data.get(holder.getAdapterPosition()).getQuestions().get(finalI).setAnswer("Yes");
                        data.get(holder.getAdapterPosition()).getQuestions().get(finalI).setAnswerID("1");
                    } else {
                        data.get(holder.getAdapterPosition()).getQuestions().get(finalI).setAnswer("No");
                        data.get(holder.getAdapterPosition()).getQuestions().get(finalI).setAnswerID("0");
                    }
                });
                holder.binding.llPreSurveyBottomContainer.addView(view);
            } else if (question.getPresurveyQuestionType().equalsIgnoreCase("3")) {
                View view = layoutInflater.inflate(R.layout.appt_tbl_row_pre_survey_qst_type3, null);
                ((TextView) view.findViewById(R.id.tvQuestion)).setText(question.getPresurveyQuestionName());
                EditText text = ((EditText) view.findViewById(R.id.etAnswer));
                text.setText(question.getAnswer());
                int finalI = i;
                text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    // Each keystroke writes the full current text back, so the model always holds
                    // the latest value without any save step.
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Empty text is written back too, so clearing the field empties the
                        // question in the model.
                        data.get(holder.getAdapterPosition()).getQuestions().get(finalI).setAnswer(editable.toString());
                    }
                });

                holder.binding.llPreSurveyBottomContainer.addView(view);
            } else {
                // Every type other than "1", "2" and "3" uses the fourth layout, so an unknown
                // type still shows as a free-text question.
                View view = layoutInflater.inflate(R.layout.appt_tbl_row_pre_survey_qst_type4, null);
                ((TextView) view.findViewById(R.id.tvQuestion)).setText(question.getPresurveyQuestionName());
                EditText text = ((EditText) view.findViewById(R.id.etAnswer));
                text.setText(question.getAnswer());
                int finalI = i;
                text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // As with type "3", cleared text is written back as an empty answer.
                        data.get(holder.getAdapterPosition()).getQuestions().get(finalI).setAnswer(editable.toString());
                    }
                });

                holder.binding.llPreSurveyBottomContainer.addView(view);
            }
        }
    }

    /**
     * Read-only rendering: one question and answer pair per question, with no listeners, so
     * nothing in view mode changes the model.
     */
    private void setQuestionAndAnswerForAppointmentView(ViewHolder holder) {
        holder.binding.llPreSurveyBottomContainer.removeAllViews();
        for (int i = 0; i < data.get(holder.getAdapterPosition()).getQuestions().size(); i++) {
            Question question = data.get(holder.getAdapterPosition()).getQuestions().get(i);
            View view = layoutInflater.inflate(R.layout.appt_view_tbl_row_pre_survey, null);
            ((TextView) view.findViewById(R.id.tvQuestion)).setText(question.getPresurveyQuestionName());
            ((TextView) view.findViewById(R.id.tvAnswer)).setText(question.getAnswer());
            holder.binding.llPreSurveyBottomContainer.addView(view);
        }
    }

    /**
     * Converts options into JSON objects with the keys DisplayName, OptionID and
     * PresurveyQuestionID; showPopup reads the first two back when an item is picked. If any step
     * throws, including a null list, the objects built so far are returned, so a null list gives
     * an empty result.
     */
    private ArrayList<JSONObject> getOptions(ArrayList<com.britevio.ppp.model.ServiceCall.Option> list) {
        ArrayList<JSONObject> newList = new ArrayList<>();
        try {
            for (com.britevio.ppp.model.ServiceCall.Option option : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("DisplayName", option.getOptionName());
                jsonObject.put("OptionID", option.getOptionID());
                jsonObject.put("PresurveyQuestionID", option.getPresurveyQuestionID());
                newList.add(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;
    }

    /**
     * Shows a drop-down under textview listing options and does nothing when the list is null or
     * empty. adapterPos and arrayPos name the category and the question that a selection updates.
     */
    private void showPopup(final TextView textview, ArrayList<JSONObject> options, int adapterPos, int arrayPos) {
        if (options != null && options.size() > 0) {
            textview.setFocusable(true);
            int popupWidth = textview.getWidth();
            // The arrow points up while the popup is open; the dismiss listener set below turns it
            // back down.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow discountPopupWindow = new PopupWindow(ctx);
            // ctx must be an Activity here, since it is cast to one to look up the popup
            // container; any other Context makes the cast fail.
            @SuppressLint("WrongViewCast") LinearLayout viewGroup = ((Activity) ctx).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView lv = (ListView) contentView.findViewById(R.id.list);
            final DropDownAdapter adapter = new DropDownAdapter(ctx, options);
            lv.setAdapter(adapter);
            lv.setAdapter(adapter);
            // A pick updates the visible text and tag, then the model's answer and answer ID, and
            // then closes the popup. If a key is missing, the JSONException is logged and the
            // popup still closes.
            lv.setOnItemClickListener((adapterView, view, i, l) -> {
                JSONObject jb = adapter.getItem(i);
                try {
                    textview.setText(jb.get("DisplayName").toString());
                    textview.setTag(jb.getString("OptionID"));
                    // update question list with select option for change question.
                    data.get(adapterPos).getQuestions().get(arrayPos).setAnswer(jb.getString("DisplayName"));
                    data.get(adapterPos).getQuestions().get(arrayPos).setAnswerID(jb.getString("OptionID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                discountPopupWindow.dismiss();
            });
            discountPopupWindow.setContentView(contentView);
            // The popup is exactly as wide as the answer field it drops down from.
            discountPopupWindow.setWidth(popupWidth);
            discountPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            discountPopupWindow.setFocusable(true);
            discountPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            discountPopupWindow.showAsDropDown(textview);
            discountPopupWindow.setOnDismissListener(() -> textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the same list the adapter edits, so after user input the caller reads the answers
     * from it directly.
     */
    public ArrayList<PreSurvey> getData(){
        return data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ApptTblRowPreSurveyBinding binding;

        public ViewHolder(@NonNull ApptTblRowPreSurveyBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }
}
