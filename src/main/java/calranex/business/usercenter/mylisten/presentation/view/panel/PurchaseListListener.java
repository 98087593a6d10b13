/*
 * Callback for the purchase list: receives the loaded purchase-collection entries, or the
 * exception if loading failed.
 */
package calranex.business.usercenter.mylisten.presentation.view.panel;

import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;

import java.util.List;

public interface PurchaseListListener {

      void    onLoadMyPurchaseList(List<PurchaseCollectionEntity.DataEntity.ListEntity> data);
      void    onLoadMyPurchaseFailed(Exception e);
}
