/* Stand-in for the StatusLayoutManager library, which no registry here serves: puts a loading view
 * or an error view with a retry control in the content view's place, and the content back. */
package me.bakumon.statuslayoutmanager.library;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatusLayoutManager {

    private View contentView;
    private View shownView;
    private View loadingView;
    private LinearLayout errorView;

    private StatusLayoutManager(Builder builder) {
        contentView = builder.contentView;
        shownView = contentView;
        loadingView = new ProgressBar(contentView.getContext());
        errorView = new LinearLayout(contentView.getContext());
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        TextView message = new TextView(contentView.getContext());
        message.setText("加载失败");
        errorView.addView(message);
        Button retry = new Button(contentView.getContext());
        retry.setText("重试");
        errorView.addView(retry);
        final OnStatusChildClickListener listener = builder.listener;
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onErrorChildClick(view);
            }
        });
    }

    public void showLoadingLayout() {
        show(loadingView);
    }

    public void showErrorLayout() {
        show(errorView);
    }

    public void showSuccessLayout() {
        show(contentView);
    }

    private void show(View view) {
        if (view == shownView) {
            return;
        }
        ViewGroup parent = (ViewGroup) shownView.getParent();
        int index = parent.indexOfChild(shownView);
        parent.removeViewAt(index);
        parent.addView(view, index, contentView.getLayoutParams());
        shownView = view;
    }

    public static class Builder {

        private View contentView;
        private OnStatusChildClickListener listener;

        public Builder(View contentView) {
            this.contentView = contentView;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
