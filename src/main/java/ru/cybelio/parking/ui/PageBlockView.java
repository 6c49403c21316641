/*
 * Custom RelativeLayout that inflates a text block with a close control. Its initial plain text
 * comes from the first attribute of the PageBlockView styleable in XML, and setContent later
 * replaces it with rendered HTML whose links respond to taps. Taps on the close control go to an
 * optional listener supplied through setListener.
 */
package ru.cybelio.parking.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.cybelio.parking.R;

public class PageBlockView extends RelativeLayout {
    private String content;
    private TextView tvContent;
    private View ivClosePageblock;
    private PageBlockView.OnClickListener onClickListener;

    public interface OnClickListener {

        void onCloseClick();
    }

    public PageBlockView(Context context) {
        // Both shorter constructors chain into the three-argument one, so every creation path
        // inflates the layout and wires the close control.
        this(context, null);
    }

    public PageBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // returned view is this layout itself.
        View view = inflater.inflate(R.layout.pageblockview_layout, this);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        ivClosePageblock = view.findViewById(R.id.iv_close_pageblock);
        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PageBlockView, 0, 0);

        try {
            // Index 0 is the first attribute declared in the styleable; when it is absent
            // getString returns null and the text view shows empty text.
            content = a.getString(0);
            tvContent.setText(content);
        } finally {
            // The finally block recycles the TypedArray even if setText throws.
            a.recycle();
        }

        ivClosePageblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes taps do nothing until a listener has been set.
                if (onClickListener != null)
                    onClickListener.onCloseClick();

            }
        });
    }

    public void setContent(String htmlTag) {
        // API 24 and above use the overload with flags, where the single-argument form is
        // deprecated; FROM_HTML_MODE_LEGACY keeps the same rendering on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            tvContent.setText(Html.fromHtml(htmlTag,Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvContent.setText(Html.fromHtml(htmlTag));
        }

        // Without LinkMovementMethod the link spans from the HTML would be drawn but would not
        // react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setLinksClickable(true);
    }

    public void setListener(PageBlockView.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
}
