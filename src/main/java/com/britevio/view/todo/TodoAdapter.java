/*
 * A RecyclerView adapter that draws one to-do row per JSONObject and reports user actions back
 * through a single callback. onCreateViewHolder inflates a data-bound row. onBindViewHolder reads
 * the row's fields, sets the description, date, flag, checkbox and category chip, and wires the
 * click listeners. Listeners flip view tags that mirror state and call the callback with a code,
 * an action name and a payload. The list mode in index decides what is shown and whether ticking a
 * box refreshes the row or removes it from the shared data list, which is stored by reference and
 * changed in place.
 */
package com.britevio.view.todo;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ItemTodoListBinding;
import com.britevio.p3phoneapp.databinding.MenuTodoOptionsBinding;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.skydoves.balloon.ArrowOrientation;

import java.util.ArrayList;

import org.json.JSONObject;

public class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.ViewHolder> {
    Context context;
    /**
     * List mode used throughout binding: 1 hides the date line, 0 and 3 use the green checkbox and
     * skip strike-through, 3 drops rows when unticked, and 4 paints the text red.
     */
    Integer index;
    ArrayList<JSONObject> data;
    /**
     * Created lazily from the parent's context in onCreateViewHolder and reused by showOptions, so
     * it stays null until the first holder is created.
     */
    private LayoutInflater layoutInflater;
    /**
     * Called as (code, action, payload): code 1 or 0 means set or clear, and 2 means edit. The
     * payload is the to-do UUID, or the whole JSONObject for "Search".
     */
    SimpleCallback<Integer, String, Object> callback;

    public TodoAdapter(Context context, Integer index, ArrayList<JSONObject> data, SimpleCallback<Integer, String, Object> callback) {
        this.context = context;
        this.index = index;
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        ItemTodoListBinding binding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.item_todo_list,
                parent,
                false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Any missing key throws JSONException, which the outer catch swallows, so the
            // recycled holder keeps whatever the earlier row left on it.
            int viewIndex = data.get(position).getInt("ViewIndex");
            String isCompleted = data.get(position).getString("IsCompleted");
            String toDoUuid = data.get(position).getString("ToDoUUID");
            String searchKey=data.get(position).getString("searchKey");
            String Description=data.get(position).getString("Description");

            // With a non-empty search key, matches are highlighted and a tap on the whole row
            // reports the row's JSONObject as a search hit.
            if(!searchKey.isEmpty()){
                highlightMask(holder.binding.tvDescription,Description,searchKey);
                holder.binding.view.setOnClickListener(v -> {
                    callback.simpleCallBack(1,"Search",data.get(holder.getAdapterPosition()));
                });
            }else{
                holder.binding.tvDescription.setText(Description);
            }
            if (index == 1) {
                holder.binding.tvAssignee.setVisibility(View.GONE);
            } else {
                holder.binding.tvAssignee.setText(InvoiceUtls.getFormatedDate(data.get(position).getString("DueDate")));
            }
            // The tag mirrors the flag state as an Integer 1 or 0 so the click listener can read
            // it. equals(1) autoboxes to Integer and matches these tags.
            if (data.get(position).getString("IsPriority").equalsIgnoreCase("1")) {
                holder.binding.ivFlag.setImageResource(R.drawable.ic_flaged);
                holder.binding.ivFlag.setTag(1);
            } else {
                holder.binding.ivFlag.setImageResource(R.drawable.ic_not_flaged);
                holder.binding.ivFlag.setTag(0);
            }

            // Completed rows hide options, flag and category with INVISIBLE, so the row keeps its
            // layout width.
            if (isCompleted.equalsIgnoreCase("1")) {
                if (index == 3 || index == 0) {
                    holder.binding.ivCompelete.setImageResource(R.drawable.ic_check_box_green);
                }else{
                    holder.binding.ivCompelete.setImageResource(R.drawable.ic_check_box);
                    holder.binding.tvDescription.setPaintFlags(holder.binding.tvDescription.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                holder.binding.ivCompelete.setTag(1);
                holder.binding.ivOptions.setVisibility(View.INVISIBLE);
                holder.binding.ivFlag.setVisibility(View.INVISIBLE);
                holder.binding.tvCatergory.setVisibility(View.INVISIBLE);
            } else {
                // The strike-through is cleared explicitly because a recycled holder may still
                // carry it from a completed row.
                holder.binding.tvDescription.setPaintFlags(holder.binding.tvDescription.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.binding.ivCompelete.setImageResource(R.drawable.ic_check_box_outline);
                holder.binding.ivCompelete.setTag(0);
                holder.binding.ivOptions.setVisibility(View.VISIBLE);
                holder.binding.ivFlag.setVisibility(View.VISIBLE);
                holder.binding.tvCatergory.setVisibility(View.VISIBLE);
            }

            // The UUID is captured at bind time, while the position is read from
            // getAdapterPosition at click time because rows may have shifted since binding.
            holder.binding.ivCompelete.setOnClickListener(v -> {
                try {
                    if (v.getTag().equals(1)) {
                        holder.binding.ivCompelete.setTag(0);
                        holder.binding.ivCompelete.setImageResource(R.drawable.ic_check_box_outline);
                        // Unticking reports 0 first, then writes "0" into the shared JSON. In mode
                        // 3 the row is removed; in other modes it is rebound.
                        callback.simpleCallBack(0, "IsCompleted", toDoUuid);
                        data.get(holder.getAdapterPosition()).put("IsCompleted", "0");
                        if (index != 3) {
                            notifyItemChanged(holder.getAdapterPosition());
                        } else {
                            // The entry is removed from the list before notifying so that
                            // getItemCount agrees with what RecyclerView is told.
                            data.remove(holder.getAdapterPosition());
                            notifyItemRemoved(holder.getAdapterPosition());
                        }

                    } else {
                        holder.binding.ivCompelete.setTag(1);
                        data.get(holder.getAdapterPosition()).put("IsCompleted", "1");
                        if (index == 3 || index == 0) {
                            holder.binding.ivCompelete.setImageResource(R.drawable.ic_check_box_green);
                        }else{
                            holder.binding.ivCompelete.setImageResource(R.drawable.ic_check_box);
                        }
                        // Ticking keeps the row and rebinds it in modes 0 and 1; in every other
                        // mode it drops the row. The callback fires only after the list has
                        // changed.
                        if (index == 0 || index == 1) {
                            notifyItemChanged(holder.getAdapterPosition());
                        } else {
                            data.remove(holder.getAdapterPosition());
                            notifyItemRemoved(holder.getAdapterPosition());
                        }
                        callback.simpleCallBack(1, "IsCompleted", toDoUuid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Text turns red when the list mode or the row's own ViewIndex is 4. Otherwise the
            // colors captured when the holder was created are restored, which undoes red left over
            // from recycling.
            if (index == 4 || viewIndex == 4) {
                holder.binding.tvDescription.setTextColor(Color.RED);
            } else {
                holder.binding.tvDescription.setTextColor(holder.defaultTextColors);
            }

            // A flag tap only flips the tag and icon and reports 1 or 0 with "IsPriority"; the
            // JSON field is left as it is.
            holder.binding.ivFlag.setOnClickListener(v -> {
                if (v.getTag().equals(1)) {
                    holder.binding.ivFlag.setTag(0);
                    holder.binding.ivFlag.setImageResource(R.drawable.ic_not_flaged);
                    callback.simpleCallBack(0, "IsPriority", toDoUuid);
                } else {
                    holder.binding.ivFlag.setTag(1);
                    holder.binding.ivFlag.setImageResource(R.drawable.ic_flaged);
                    callback.simpleCallBack(1, "IsPriority", toDoUuid);
                }
            });
            holder.binding.ivOptions.setOnClickListener(v -> {
                showOptions(toDoUuid, holder.binding.ivOptions);
            });
            holder.binding.tvCatergory.setTag(data.get(position).getString("CategoryName"));
            holder.binding.tvCatergory.setOnClickListener(v -> {
                InvoiceUtls.showToolTip(context, holder.binding.tvCatergory, 100, 70, 2, ArrowOrientation.TOP, R.color.todo_bg2, R.color.black);
            });
            // mutate() gives this view its own drawable state, so tinting one chip does not
            // recolor others sharing the same background. Color.parseColor throws on a malformed
            // string, and the outer catch swallows it.
            GradientDrawable drawable = (GradientDrawable) holder.binding.tvCatergory.getBackground().mutate();
            drawable.setColor((Color.parseColor(data.get(position).getString("Color"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemTodoListBinding binding;
        /**
         * Captured before any red is applied, so binding can restore the layout's original text
         * colors.
         */
        ColorStateList defaultTextColors;

        public ViewHolder(ItemTodoListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.defaultTextColors = binding.tvDescription.getTextColors();
        }
    }

    // Highlights every case-insensitive occurrence of mask in text; falls back to plain text.
    private void highlightMask(TextView textView, String text, String mask) {
        boolean isContainMask = false;
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(mask)) {
            String textLowerCase = text.toLowerCase();
            String maskLowerCase = mask.toLowerCase();
            if (textLowerCase.contains(maskLowerCase)) {
                int startPos = textLowerCase.indexOf(maskLowerCase, 0);
                int endPos;
                Spannable spanText = new SpannableString(text);
                // Matches are found in the lowercased copies and spanned on the original text.
                // Example: "Banana" with mask "an" spans [1,3), then i becomes 2 and the next
                // match spans [3,5); i becomes 4, indexOf returns -1 and the loop breaks. Because
                // i advances by only one past each start, overlapping matches are spanned too:
                // "aaa" with "aa" gives [0,2) and [1,3).
                for (int i = 0; i < textLowerCase.length() && startPos != -1; ) {
                    startPos = textLowerCase.indexOf(maskLowerCase, i);
                    if (startPos == -1) {
                        break;
                    }
                    endPos = startPos + maskLowerCase.length();
                    spanText.setSpan(new BackgroundColorSpan(Color.YELLOW), startPos, endPos,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spanText, TextView.BufferType.SPANNABLE);
                    isContainMask = true;
                    i = startPos + 1;
                }
            }
        }
        // Reached when either string is empty or no match was found, so the view still shows the
        // plain description.
        if (!isContainMask) {
            textView.setText(text);
        }
    }

    /**
     * The view found by R.id.popup in the hosting activity serves only as the parent for layout
     * params. The cast requires context to be an Activity, and inflation relies on layoutInflater
     * already set by onCreateViewHolder.
     */
    private void showOptions(String todoUUID, View view) {
        view.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow();
        LinearLayout layout = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        MenuTodoOptionsBinding binding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.menu_todo_options,
                layout,
                false);
        popupWindow.setContentView(binding.getRoot());

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The popup drops below the anchor, shifted 80 pixels to the left.
        popupWindow.showAsDropDown(view, -80, 0);
        popupWindow.setElevation(5);

        // Edit reports code 2 and delete reports code 1, both with the UUID, and each closes the
        // popup after calling back.
        binding.llEditTask.setOnClickListener(v1 -> {
            callback.simpleCallBack(2, "EditToDo", todoUUID);
            popupWindow.dismiss();
        });

        binding.llDeleteTask.setOnClickListener(v2 -> {
            callback.simpleCallBack(1, "DeleteToDo", todoUUID);
            popupWindow.dismiss();
        });
    }
}
