/*
 * Fills a stock quote bar's four text views: price, change, change percent and data time.
 * showQuote formats a StockQuote and gives the change and percent a plus sign and a color by sign.
 * showPlaceholder puts "-" in each field and uses black text. The time text is written only while
 * it is visible, which setTimeVisibility controls.
 */
package biz.drarenor.iwc.bossattraction.controller.stock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.restful.external.stock.model.StockQuote;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

public class StockBarHolder {
  private Context context;
  private View rootView;
  private TextView priceText;
  private TextView diffText;
  private TextView percentText;
  private TextView timeText;

  public StockBarHolder(Context context, View root) {
    this.context = context;
    this.rootView = root;
    bindViews();
  }

  private void bindViews() {
    priceText = (TextView) rootView.findViewById(R.id.stock_bar_price_txt);
    diffText = (TextView) rootView.findViewById(R.id.stock_bar_diff_txt);
    percentText = (TextView) rootView.findViewById(R.id.stock_bar_percent_txt);
    timeText = (TextView) rootView.findViewById(R.id.stock_bar_time_txt);
  }

  /**
   * The visibility set here decides whether showQuote and showPlaceholder write the time text.
   */
  public void setTimeVisibility(int visibility) {
    if (timeText != null) {
      timeText.setVisibility(visibility);
    }
  }

  /**
   * Example: a change of 1.5 and a percent of 0.8 both get a leading "+" and the positive color. A
   * change of 0 gets no plus sign and the negative color.
   */
  public void showQuote(StockQuote quote) {

    priceText.setText(DisplayFormat.formatByMagnitude(quote.getValue()));

    String diff = DisplayFormat.formatMoneyDouble(quote.getChangeValue());
    diff = withSign(quote.getChangeValue(), diff);
    diffText.setText(diff);
    diffText.setTextColor(colorFor(context, quote.getChangeValue()));

    String percent = DisplayFormat.formatMoneyDouble(quote.getChangePercent()) + "%";
    percent = withSign(quote.getChangePercent(), percent);
    percentText.setText(percent);
    percentText.setTextColor(colorFor(context, quote.getChangePercent()));

    // The date is formatted only when the view is visible; a hidden time view keeps its old text.
    if (timeText.getVisibility() == View.VISIBLE) {
      timeText.setText(context.getString(R.string.data_time_xx,
          DisplayFormat.formatSlashDate(new Date(quote.getSourceDate()))));
    }
  }

  public void showPlaceholder() {
    String empty = "-";

    priceText.setText(empty);

    diffText.setText(empty);
    diffText.setTextColor(context.getResources().getColor(android.R.color.black));

    percentText.setText(empty);
    percentText.setTextColor(context.getResources().getColor(android.R.color.black));

    if (timeText.getVisibility() == View.VISIBLE) {
      timeText.setText(context.getString(R.string.data_time_xx, empty));
    }
  }

  /**
   * Only values above zero get the positive color; zero and negative values share the negative
   * color.
   */
  public static int colorFor(Context context, double diff) {
    if (diff > 0) {
      return context.getResources().getColor(R.color.material_diff_positive);
    } else {
      return context.getResources().getColor(R.color.material_diff_negative);
    }
  }

  /**
   * Prefixes "+" only when pnl is above zero; any other value keeps the formatter's text
   * unchanged.
   */
  private String withSign(double pnl, String text) {
    return pnl > 0 ? "+" + text : text;
  }
}
