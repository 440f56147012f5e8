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
        return brand(company, false);
    }

    /** [brand], with a CRM module that asks for the club password when [usesPassword]. */
    public static Brand brand(CRMCompany company, boolean usesPassword) {
        AtomicReference<Brand> found = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getBrand(67, (brand, error) -> {
            found.set(brand);
            return Unit.INSTANCE;
        });
        Brand brand = Await.value(found);
        CRMModule module = brand.getCrmModule();
        brand.setCrmModule(new CRMModule(company != null ? company : module.getCompany(), module.getBaseURL(),
                module.getMercafacilV1Url(), module.getToken(), module.getSecret(), module.getWebViewConfig(),
                module.getShouldStartWithCRMScreen(), usesPassword || module.getUsesPassword()));
        SessionState.setCurrentBrand(brand);
        return brand;
    }
}
