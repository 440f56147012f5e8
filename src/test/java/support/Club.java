package support;

import com.caltanor.core.enums.CRMCompany;
import com.caltanor.core.model.brand.Brand;
import com.caltanor.core.model.crm.CRMModule;

import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.impulse.SessionState;
import kotlin.Unit;

/** The brand as the entry screen keeps it, with its CRM module (the CRM stand-in of the stub backend). */
public final class Club {
    private Club() {
    }

    /** The backend's brand, kept in the session; with [company] in place of its CRM company when not null. */
    public static Brand brand(CRMCompany company) {
        AtomicReference<Brand> found = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getBrand(67, (brand, error) -> {
            found.set(brand);
            return Unit.INSTANCE;
        });
        Brand brand = Await.value(found);
        if (company != null) {
            CRMModule module = brand.getCrmModule();
            brand.setCrmModule(new CRMModule(company, module.getBaseURL(), module.getMercafacilV1Url(), module.getToken(),
                    module.getSecret(), module.getWebViewConfig(), module.getShouldStartWithCRMScreen(), module.getUsesPassword()));
        }
        SessionState.setCurrentBrand(brand);
        return brand;
    }
}
