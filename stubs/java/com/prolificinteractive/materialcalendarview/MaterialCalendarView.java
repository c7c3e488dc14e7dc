package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Stand-in for MaterialCalendarView: a month of days (arrows change the month); tapping a day selects it as the
// selection mode says; selected days get a circle in the selection colour, decorated days what their decorators set.
public class MaterialCalendarView extends LinearLayout {
    /** The adapter: selection and decorator results. */
    public final CalendarPagerAdapter adapter = new CalendarPagerAdapter(this);
    /** The decorators. */
    public final ArrayList<DayViewDecorator> dayViewDecorators = new ArrayList<>();
    private final DayOfWeek firstDay = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
    private final float dp = getResources().getDisplayMetrics().density;
    private final TextView title;
    private final LinearLayout weeks;
    private YearMonth month = YearMonth.now();
    private int selectionColor;
    /** 0 none, 1 single, 2 multiple. */
    private int selectionMode = 1;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        selectionColor = accent.data;
        LinearLayout header = row();
        header.addView(cell("‹"));
        title = cell("");
        header.addView(title, new LayoutParams(0, (int) (40 * dp), 5f));
        header.addView(cell("›"));
        // Months change only through these arrow cells; the library's calendar also swipes between
        // months.
        header.getChildAt(0).setOnClickListener(v -> changeMonth(-1));
        header.getChildAt(2).setOnClickListener(v -> changeMonth(1));
        addView(header);
        LinearLayout names = row();
        for (int n = 0; n < 7; n++) names.addView(cell(firstDay.plus(n).getDisplayName(TextStyle.SHORT, Locale.getDefault())));
        addView(names);
        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks);
        showMonth();
    }

    private OnDateSelectedListener dateListener;

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public List<CalendarDay> getSelectedDates() {
        return Collections.unmodifiableList(adapter.selected);
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        showMonth();
    }

    /** Setting mode 0 (none) clears the selection. */
    public void setSelectionMode(int mode) {
        int old = selectionMode;
        selectionMode = mode;
        if (mode == 0 && old != 0) {
            adapter.selected.clear();
            showMonth();
        }
    }

    private void changeMonth(int delta) {
        month = month.plusMonths(delta);
        showMonth();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LayoutParams(0, (int) (40 * dp), 1f));
        return cell;
    }

    /** Lays out the shown month, a row per week. */
    public void showMonth() {
        title.setText(month.format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault())));
        weeks.removeAllViews();
        int lead = (month.atDay(1).getDayOfWeek().getValue() - firstDay.getValue() + 7) % 7;
        int cells = (lead + month.lengthOfMonth() + 6) / 7 * 7;
        LinearLayout row = null;
        for (int n = 0; n < cells; n++) {
            if (n % 7 == 0) {
                row = row();
                weeks.addView(row);
            }
            int dayOfMonth = n - lead + 1;
            row.addView(dayOfMonth < 1 || dayOfMonth > month.lengthOfMonth() ? cell("") : dayView(month.atDay(dayOfMonth)));
        }
    }

    private View dayView(LocalDate date) {
        CalendarDay day = CalendarDay.from(org.threeten.bp.LocalDate.of(date.getYear(), date.getMonthValue(), date.getDayOfMonth()));
        SpannableString label = new SpannableString(String.valueOf(date.getDayOfMonth()));
        Drawable background = null;
        for (Map.Entry<DayViewDecorator, DayViewFacade> result : adapter.results.entrySet()) {
            if (!result.getKey().shouldDecorate(day)) continue;
            if (result.getValue().backgroundDrawable != null) background = result.getValue().backgroundDrawable;
            for (DayViewFacade.Span span : result.getValue().spans) label.setSpan(span.span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        List<Drawable> layers = new ArrayList<>();
        if (background != null) {
            Drawable.ConstantState state = background.getConstantState();
            layers.add(state == null ? background : state.newDrawable(getResources()));
        }
        if (adapter.selected.contains(day)) {
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(selectionColor);
            layers.add(circle);
        }
        TextView view = cell("");
        view.setText(label);
        LayerDrawable drawn = new LayerDrawable(layers.toArray(new Drawable[0]));
        for (int n = 0; n < layers.size(); n++) {
            drawn.setLayerGravity(n, Gravity.CENTER);
            drawn.setLayerSize(n, (int) (36 * dp), (int) (36 * dp));
        }
        view.setBackground(drawn);
        view.setOnClickListener(v -> {
            if (selectionMode == 0) return;
            // Every mode other than 0 and 1 toggles days one at a time, so mode 3 acts like mode 2
            // here, while the library's range mode 3 selects every day between two tapped days.
            boolean selected = selectionMode == 1 || !adapter.selected.contains(day);
            if (selectionMode == 1) adapter.selected.clear();
            adapter.setDateSelected(day, selected);
            if (dateListener != null) dateListener.onDateSelected(this, day, adapter.selected.contains(day));
        });
        return view;
    }
}
