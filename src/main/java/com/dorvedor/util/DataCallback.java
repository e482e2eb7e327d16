package com.dorvedor.util;

import com.dorvedor.utility.OperatorItem;

import java.util.List;

/**
 * Receives the row picked in the transfer dialog (its position as text), the operators listed
 * and the message typed.
 */
public interface DataCallback {
	void onResult(String selectedPosition, List<OperatorItem> operators, String msgContent);
}
