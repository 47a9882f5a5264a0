/*
 * Gives each caller the same rounded, padded container in the Surface2 colour.
 */
package at.solmerel.transferlyqr

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A rounded card on Surface2 whose content stacks in a padded Column.
 */
@Composable
fun SaltyCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    Surface(modifier, shape = RoundedCornerShape(20.dp), color = Surface2) {
        // The caller's modifier applies only to the outer Surface; the 16 dp padding sits inside
        // the rounded shape.
        Column(Modifier.padding(16.dp), content = content)
    }
}
