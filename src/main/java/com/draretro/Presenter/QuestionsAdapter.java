/*
 * Shows a list of questions, each with a number, a camera image and an answer widget chosen by
 * answer_type_status. Type "1" gives radio buttons and "2" gives check boxes, both in a nested
 * AnswerAdapter list; "3" gives a drop-down text that opens a dialog; "4" gives a filtered text
 * field with a complete icon. Selections are written back into the AnswerModel objects'
 * default_select flags in place and reported through QuestionAdapterInterface.clickEvent with a
 * type string and value. Several fields are shared by all rows and are overwritten by each bind or
 * click, so they hold whichever row touched them last.
 */
package com.draretro.Presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretro.Model.AnswerModel;
import com.draretro.Model.QuestionModel;
import com.draretro.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<QuestionModel> questionArrayList;
    private ArrayList<AnswerModel> answerArrayList = new ArrayList<>();
    private ArrayList<AnswerModel> dropDownArrayList = new ArrayList<>();
    private QuestionAdapterInterface questionAdapterInterface;
    /**
     * Set at the start of every bind and copied by each AnswerAdapter when it is constructed.
     */
    private int parentPosition = 0;
    /**
     * The drop-down view of the row whose drop-down was last clicked; showDropDownPopup writes the
     * chosen answer into it.
     */
    private TextView dropDown_tv;
    /**
     * Characters the shared filter removes, taken from the last bound type "4" row with commas
     * stripped; for example "@,#" becomes "@#".
     */
    private String blockCharacterSet = "";
    private ImageView complete_iv;
    /**
     * Hint for text answers; an empty value falls back to the string resource.
     */
    private String edit_text_hint = "";

    public QuestionsAdapter(Context context, ArrayList<QuestionModel> questionArrayList, QuestionAdapterInterface questionAdapterInterface,String edit_text_hint) {

        this.context = context;
        this.questionArrayList = questionArrayList;
        this.questionAdapterInterface = questionAdapterInterface;
        this.edit_text_hint = edit_text_hint;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder recyclerHolder, final int position) {

        final QuestionsAdapter.ViewHolder holder = (QuestionsAdapter.ViewHolder) recyclerHolder;
        // Remembers the last bound question; the AnswerAdapter made below keeps it as its own row.
        parentPosition = position;

        // Numbering is 1-based: position 0 shows "1. " before the question text.
        holder.question_tv.setText((position + 1) + ". " + questionArrayList.get(position).getQuestion());

        answerArrayList = questionArrayList.get(position).getAnswerList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        // Must be created after parentPosition is set above, because the AnswerAdapter captures it
        // in its field initializer.
        AnswerAdapter answerAdapter = new AnswerAdapter(context, answerArrayList);
        holder.recyclerView.setAdapter(answerAdapter);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Type "4" questions report the value "edit_text" with the camera click; every
                    // other type reports "".
                    if (questionArrayList.get(position).getAnswer_type_status().equals("4"))
                        questionAdapterInterface.clickEvent(position, "camera","edit_text");
                    else
                        questionAdapterInterface.clickEvent(position, "camera","");
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        });

        final String image = questionArrayList.get(position).getImage();
        // An empty path loads nothing, leaving whatever image the view already shows; otherwise
        // the local file is center-cropped to 150 by 150.
        if (!image.isEmpty()) {
            Picasso.with(context).load(new File(image)).centerCrop().resize(150,150).into(holder.imageView);

        }

        if (questionArrayList.get(position).getAnswer_type_status().equals("3")) {
            holder.dropDown_tv.setVisibility(View.VISIBLE);
            holder.editText.setVisibility(View.GONE);
            holder.complete_iv.setVisibility(View.GONE);

            dropDownArrayList = questionArrayList.get(position).getAnswerList();

            // If several answers are marked "true", the last one's text is shown; if none is, the
            // text is left as it was.
            for (int i = 0; i<dropDownArrayList.size();i++){
                if (dropDownArrayList.get(i).getDefault_select().equals("true")){
                    holder.dropDown_tv.setText(dropDownArrayList.get(i).getAnswer());
                }
            }

        }
        else if(questionArrayList.get(position).getAnswer_type_status().equals("4")) {

            if (!edit_text_hint.isEmpty())
                holder.editText.setHint(edit_text_hint);
            else
                holder.editText.setHint(R.string.question_edit_text_hint);

            holder.dropDown_tv.setVisibility(View.GONE);
            holder.editText.setVisibility(View.VISIBLE);
            holder.complete_iv.setVisibility(View.VISIBLE);
            // Written on every type "4" bind, so the filter of every row uses the set of the row
            // bound last.
            blockCharacterSet = questionArrayList.get(position).getValidation_special_char().replace(",","");

            try {
                // The watcher of an earlier bind of this row is replaced, not added to.
                holder.editText.removeTextChangedListener(holder.textWatcher);
                holder.editText.addTextChangedListener(holder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        // validation_size must parse as an integer. Once the text reaches that
                        // length, a LengthFilter of that size is installed together with the
                        // character filter, capping further input; with size "10", typing the
                        // tenth character sets LengthFilter(10).
                        if (holder.editText.getText().length() == Integer.parseInt(questionArrayList.get(position).getValidation_size())){

                            int maxLength = Integer.parseInt(questionArrayList.get(position).getValidation_size());

                            InputFilter[] inputFilters = new InputFilter[2];
                            inputFilters[0] = new InputFilter.LengthFilter(maxLength);
                            inputFilters[1] = filter;
                            holder.editText.setFilters(inputFilters);

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // The text is read when focus changes; on focus loss it is reported 300 ms
                        // later as "edit_text" with that value.
                        final String editTxtVal = holder.editText.getText().toString();
                        if(!hasFocus){
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        questionAdapterInterface.clickEvent(position, "edit_text", editTxtVal);
                                    }
                                }, 300);
                            }catch (Exception e){}
                        }
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Each bind resets the filters to the character filter alone, dropping any
            // LengthFilter the watcher added earlier.
            holder.editText.setFilters(new InputFilter[] { filter });

            ArrayList<AnswerModel> ansArrayList = questionArrayList.get(position).getAnswerList();
            // The last non-empty stored answer is the one left in the field; setting it also runs
            // through the watcher registered above.
            for (int i = 0; i < ansArrayList.size(); i++) {
                if (!ansArrayList.get(i).getAnswer().isEmpty())
                    holder.editText.setText(ansArrayList.get(i).getAnswer());
            }

            holder.complete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String txt = holder.editText.getText().toString();
                    // An empty answer only shows a toast and is not reported.
                    if(txt.isEmpty()){
                        Toast.makeText(context,"Please enter the answer",Toast.LENGTH_SHORT).show();
                    }else
                        questionAdapterInterface.clickEvent(position, "edit_text", txt);
                }
            });
        }

        // Registered for every question type, not only type "3".
        holder.dropDown_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloads the answers and the view before showing the popup, because the fields
                // are shared and may hold another row's.
                dropDownArrayList = questionArrayList.get(position).getAnswerList();
                dropDown_tv = holder.dropDown_tv;
                showDropDownPopup(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return questionArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView question_tv, dropDown_tv;
        public RecyclerView recyclerView;
        public ImageView imageView, complete_iv;
        public EditText editText;
        public TextWatcher textWatcher;

        public ViewHolder(View itemView) {
            super(itemView);

            question_tv = itemView.findViewById(R.id.question_tv);
            dropDown_tv = itemView.findViewById(R.id.dropDown_tv);
            imageView = itemView.findViewById(R.id.imageView);
            complete_iv = itemView.findViewById(R.id.complete_iv);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            editText = itemView.findViewById(R.id.editText);

        }
    }


    /**
     * Lists one question's answers as radio buttons or check boxes and writes selections into the
     * same AnswerModel objects the parent list holds, so the parent sees them without copying.
     */
    public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private ArrayList<AnswerModel> radioBtnArrayList;
        // The question this list belongs to: the row being bound when it is made.
        private final int parentPosition = QuestionsAdapter.this.parentPosition;

        public AnswerAdapter(Context context, ArrayList<AnswerModel> radioBtnArrayList) {
            this.context = context;
            this.radioBtnArrayList = radioBtnArrayList;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_adapter_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder recyclerHolder, final int position) {
            final ViewHolder holder = (ViewHolder) recyclerHolder;

            // The answer type comes from the question this list belongs to.
            if (questionArrayList.get(parentPosition).getAnswer_type_status().equals("1")) {
                holder.radio_btn.setVisibility(View.VISIBLE);
                holder.check_box.setVisibility(View.GONE);

                final String defaultSelected = radioBtnArrayList.get(position).getDefault_select();
                // The listener of an earlier bind must not see the state set here.
                holder.radio_btn.setOnCheckedChangeListener(null);
                holder.radio_btn.setChecked(defaultSelected.equals("true"));
                holder.radio_btn.setText(radioBtnArrayList.get(position).getAnswer());
                holder.radio_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        // If any answer is marked "true", it is cleared, this one is marked, the
                        // change is reported and this widget is unchecked, letting the rebind
                        // redraw from the model. With answers A "true" and B "false", tapping B
                        // makes A "false" and B "true" and reports position 1. With nothing
                        // marked, this answer becomes "true" without a report.
                        boolean isBreak = false;
                        for (int i = 0; i < radioBtnArrayList.size(); i++) {
                            if (radioBtnArrayList.get(i).getDefault_select().equals("true")) {
                                radioBtnArrayList.get(i).setDefault_select("false");
                                radioBtnArrayList.get(position).setDefault_select("true");
                                notifyDataSetChanged();
                                // The position passed is the answer's index in this list, not the
                                // question's position.
                                questionAdapterInterface.clickEvent(position, "radio_button","");
                                isBreak = true;
                                break;
                            }
                        }
                        if (!isBreak)
                            radioBtnArrayList.get(position).setDefault_select("true");
                        else
                            holder.radio_btn.setChecked(false);

                        // Rebinds every row from default_select, so each button's checked state
                        // follows the model.
                        notifyDataSetChanged();

                    }
                });

            } else if (questionArrayList.get(parentPosition).getAnswer_type_status().equals("2")) {
                holder.radio_btn.setVisibility(View.GONE);
                holder.check_box.setVisibility(View.VISIBLE);

                final String defaultSelected = radioBtnArrayList.get(position).getDefault_select();
                holder.check_box.setOnCheckedChangeListener(null);
                holder.check_box.setChecked(defaultSelected.equals("true"));
                holder.check_box.setText(radioBtnArrayList.get(position).getAnswer());
                holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        // If any answer is already marked "true", this box gets its state and the
                        // change is reported; the other answers keep theirs. With nothing marked,
                        // this box becomes "true" and nothing is reported.
                        boolean isBreak = false;
                        for (int i = 0; i < radioBtnArrayList.size(); i++) {
                            if (radioBtnArrayList.get(i).getDefault_select().equals("true")) {
                                radioBtnArrayList.get(position).setDefault_select(isChecked ? "true" : "false");
                                notifyDataSetChanged();
                                // As with radio buttons, the reported position is the answer's
                                // index within this list.
                                questionAdapterInterface.clickEvent(position, "check_box","");
                                isBreak = true;
                                break;
                            }
                        }
                        if (!isBreak)
                            radioBtnArrayList.get(position).setDefault_select("true");


                        notifyDataSetChanged();


                    }
                });


            }


        }

        @Override
        public int getItemCount() {
            return radioBtnArrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public CheckBox check_box;
            public RadioButton radio_btn;

            public ViewHolder(View itemView) {
                super(itemView);

                check_box = itemView.findViewById(R.id.check_box);
                radio_btn = itemView.findViewById(R.id.radio_btn);
            }
        }


    }


    /**
     * Relies on the drop-down click having just set dropDownArrayList and dropDown_tv for this
     * row. The dialog lists the answers' texts; picking one writes it into the view, marks every
     * answer with the same text "true" and the rest "false", and reports "dropdown" with that
     * text.
     */
    private void showDropDownPopup(final int position) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Answers");

        final ArrayAdapter<String> arrayAdapterFinal = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        for (int i = 0; i < dropDownArrayList.size(); i++) {
            arrayAdapterFinal.add(dropDownArrayList.get(i).getAnswer());
        }

        builderSingle.setAdapter(arrayAdapterFinal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {

                    dropDown_tv.setText("" + arrayAdapterFinal.getItem(which));

                    for (int i = 0; i < dropDownArrayList.size(); i++) {
                        // Matching is by text, so two answers with equal text would both be marked
                        // "true".
                        if (dropDownArrayList.get(i).getAnswer().equals(arrayAdapterFinal.getItem(which))) {
                            dropDownArrayList.get(i).setDefault_select("true");
                        } else
                            dropDownArrayList.get(i).setDefault_select("false");
                    }

                    questionAdapterInterface.clickEvent(position, "dropdown",arrayAdapterFinal.getItem(which).toString());


                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // The dialog is closed whether or not the update above threw.
                dialog.cancel();

            }
        });
        builderSingle.create().show();
    }


    /**
     * Drops every character of blockCharacterSet from an insertion. Returning the rest replaces
     * it, and null keeps it unchanged.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // With blockCharacterSet "@#" and an insertion of "a@b", kept becomes "ab" and
            // replaces it; "ab" alone drops nothing, so null is returned.
            StringBuilder kept = new StringBuilder();
            for (int i = start; source != null && i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) < 0) kept.append(source.charAt(i));
            }
            if (source != null && kept.length() < end - start) {
                return kept;
            }
            return null;
        }
    };

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a ViewHolder is only ever reused for the same
        // position.
        return position;
    }
}
